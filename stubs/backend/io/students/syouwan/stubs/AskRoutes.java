package io.students.syouwan.stubs;

/** The backend's routes of one part of the app. */
class AskRoutes {

    AskRoutes(Backend backend) {
    }
}

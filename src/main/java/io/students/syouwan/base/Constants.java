package io.students.syouwan.base;

import android.app.Activity;

public class Constants {
    /** The main screen, set by MainActivity so that logging out can finish it. */
    public static Activity Activity;
    public static String PHONE;
}

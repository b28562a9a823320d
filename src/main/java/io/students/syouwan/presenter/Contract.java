package io.students.syouwan.presenter;

/**
 * What presenters and the screens they serve agree on.
 */
public interface Contract {

    interface BasePresenter {
        void start();
    }

    interface BaseView {
        void onScuess(Object result);

        void onFaile(String err);
    }
}

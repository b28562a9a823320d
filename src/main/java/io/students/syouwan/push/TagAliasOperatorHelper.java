/*
 * Forwards alias requests to JPush. Only deleting an alias is carried out; every other request is
 * ignored.
 */
package io.students.syouwan.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends tag and alias requests to the push service; each request carries its own sequence number.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_DELETE = 3;
    public static int sequence = 1;
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null bean or a tag request stops here.
        if (bean == null || !bean.isAliasAction) {
            return;
        }
        if (bean.action == ACTION_DELETE) {
            // The sequence passed in goes with the request, not the static field.
            JPushInterface.deleteAlias(context, sequence);
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}

// Stand-in for the maker's push SDK message (com.smart.system.push.MessageBean): what a clicked
// push carries.
package com.smart.system.push;

import java.io.Serializable;

public class MessageBean implements Serializable {
    public String msg_id;
    public String after_open;
    public String custom;
    public String activity;
    public String url;

    @Override
    public String toString() {
        return "MessageBean{msg_id=" + msg_id + ", after_open=" + after_open + ", custom=" + custom + "}";
    }
}

// Stand-in for Umeng push's tag manager interface (com.umeng.message.common.inter.ITagManager),
// only its Result: the tags held after a change.
package com.umeng.message.common.inter;

import java.util.List;

public interface ITagManager {

    class Result {
        public final List<String> tags;

        public Result(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public String toString() {
            return "Result{tags=" + tags + "}";
        }
    }
}

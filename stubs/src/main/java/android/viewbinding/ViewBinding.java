// Stand-in for androidx/Android's view binding runtime (android.viewbinding.ViewBinding),
// which no registry serves in the package the generated bindings name.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

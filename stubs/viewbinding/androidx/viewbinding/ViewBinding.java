// Stand-in for androidx.viewbinding (Android Gradle Plugin's view-binding runtime, not served by
// the registries reached here): the interface that every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}

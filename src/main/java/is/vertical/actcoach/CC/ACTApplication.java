/*
 * Declares the app's Application subclass, which adds nothing to Android's base class.
 */
package is.vertical.actcoach.CC;

import android.app.Application;

public class ACTApplication extends Application {
}

// Stand-in for Firebase Crashlytics' breadcrumb handler interface (com.google.firebase:
// firebase-crashlytics), which cannot be used beside the FirebaseCrashlytics stand-in. The app
// only names the type.
package com.google.firebase.crashlytics.internal.breadcrumbs;

/**
 * Receives breadcrumb events from a BreadcrumbSource.
 */
public interface BreadcrumbHandler {
}

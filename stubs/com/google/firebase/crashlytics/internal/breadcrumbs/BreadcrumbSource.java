// Stand-in for Firebase Crashlytics' breadcrumb source interface (com.google.firebase:
// firebase-crashlytics), which cannot be used beside the FirebaseCrashlytics stand-in.
package com.google.firebase.crashlytics.internal.breadcrumbs;

/**
 * A source of breadcrumb events, which hands them to a registered handler.
 */
public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler);
}

/*
 * Builds one User-Agent string when constructed, from the package name, version name, Android
 * release and device model. Every request passing through then gets it as its User-Agent header,
 * which replaces any value already set.
 */
package com.selvara.rest3.okhttp3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the app's User-Agent: package, version and Android release.
 */
public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor(Context context) {
        // This value stays when the package lookup fails, so a header is still built.
        String version = "unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep "unknown"
        }
        // Computed once here rather than per request, since none of its parts change while the app
        // runs.
        userAgent = String.format("%s/%s (Android %s; %s)", context.getPackageName(), version,
                Build.VERSION.RELEASE, Build.MODEL);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}

// Stand-in for Firebase Auth (com.google.firebase.auth), which cannot be had here:
// the result of a sign-in; the app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}

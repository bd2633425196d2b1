// Stands in for QQ connect's error (com.tencent.tauth.UiError).
package com.tencent.tauth;

/** Why a QQ sign-in failed. */
public class UiError {
}

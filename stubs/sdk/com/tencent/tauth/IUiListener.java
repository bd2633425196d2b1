// Stands in for QQ connect's answer listener (com.tencent.tauth.IUiListener), which no registry serves.
package com.tencent.tauth;

/** What a QQ sign-in answers: done (with its JSON), failed, or cancelled. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

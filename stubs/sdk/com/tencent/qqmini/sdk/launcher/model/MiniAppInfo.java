// Stands in for the QQ mini-game SDK's description of a mini game (com.tencent.qqmini.sdk.launcher.model.MiniAppInfo).
package com.tencent.qqmini.sdk.launcher.model;

/** A QQ mini game, as the SDK hands it to the app's dialogs. */
public class MiniAppInfo {
}

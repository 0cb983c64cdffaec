// Stand-in for the Getui push SDK's GTNotificationMessage: a notification push.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

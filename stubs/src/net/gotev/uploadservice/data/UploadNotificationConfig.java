// Stand-in for net.gotev:uploadservice 4.x (not served by any registry): the notification settings
// of an upload. This stand-in shows no notification, so the config carries nothing.
package net.gotev.uploadservice.data;

public class UploadNotificationConfig {
}

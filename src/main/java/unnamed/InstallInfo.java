/*
 * Carries the channel id from the install reply, which decides whether the install counts as
 * recorded.
 */
package unnamed;

public class InstallInfo {
    public String channelId;
}

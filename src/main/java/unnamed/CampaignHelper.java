package unnamed;

/**
 * Which campaigns a category page shows.
 */
public class CampaignHelper {
    /** The folder's category names its campaign source; a folder without one goes by its title. */
    public static String fromFolder(FolderInfo folder) {
        return folder.category != null ? folder.category : String.valueOf(folder.title);
    }
}

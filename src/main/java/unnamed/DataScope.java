/*
 * Selects what CampaignLoader fetches: CAMPAIGNS sends a request; NONE sends nothing.
 */
package unnamed;

public enum DataScope {
    CAMPAIGNS,NONE
}

package com.soldavio.lib.dto;

/**
 * Stands in for the soldavio ad library's campaign: the JSON keys are the field names.
 */
public class CampaignDTO extends BaseData {
    public String packageName;
    public String icon;
    public String title;
    public String description;
    public String prize;
    public String appSize;
    public String campaignId;
    public String type;
}

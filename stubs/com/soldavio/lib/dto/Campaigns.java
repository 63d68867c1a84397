package com.soldavio.lib.dto;

import java.util.ArrayList;

/**
 * Stands in for the soldavio ad library's reply {"results": [campaign...]}.
 */
public class Campaigns extends BaseData {
    public ArrayList<CampaignDTO> results;
}

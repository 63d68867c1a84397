package com.soldavio.lib;

import com.soldavio.lib.dto.CampaignDTO;

import java.util.ArrayList;

/**
 * Stands in for the soldavio ad library's callback: the campaigns loaded, or null when the load failed.
 */
public interface OnCompletePigxu {
    void onCompletePigxu(ArrayList<CampaignDTO> campaigns);
}

/*
 * Response model for the pigxu position request: Gson fills the "data" list, and a separate list
 * of CampaignDTO objects is attached afterwards through its setter.
 */
package net.telrero.launcher.yolomodel.pigxucampaign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.soldavio.lib.dto.CampaignDTO;

import java.util.ArrayList;
import java.util.List;

public class PigxuCampaign {
    @Expose @SerializedName("data")
    private List<PigxuData> data = new ArrayList<>();

    private List<CampaignDTO> campaignDTOList;

    public List<PigxuData> getData() {
        return data;
    }

    public void setData(List<PigxuData> data) {
        this.data = data;
    }

    public List<CampaignDTO> getCampaignDTOList() {
        return campaignDTOList;
    }

    public void setCampaignDTOList(List<CampaignDTO> campaignDTOList) {
        this.campaignDTOList = campaignDTOList;
    }
}

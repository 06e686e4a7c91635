package com.renrato.gosell.shared.model.flash_sale;

import java.util.Collections;
import java.util.List;

/**
 * Gson model of a day's flash sales: the campaigns of the date and the next campaign to come.
 * Read through its public fields.
 */
public class FlashSaleCampaignResponse {

    public List<FlashSaleCampaignModel> campaignList;
    public FlashSaleCampaignModel upcomingCampaign;

    /**
     * Orders the campaigns by start time, earliest first. The UTC dates have one fixed format, so
     * they sort as text.
     */
    public void sortCampaignList() {
        if (campaignList != null) {
            Collections.sort(campaignList, (first, second) -> {
                String a = first.startDate == null ? "" : first.startDate;
                String b = second.startDate == null ? "" : second.startDate;
                return a.compareTo(b);
            });
        }
    }
}

package quateren.opencart.doduae;

import java.util.ArrayList;

/**
 * The links block of a downloadable product: its title, whether the links are bought one by one
 * (1) or together, and the link entries.
 */
class DownloadableInformationData {
    String title;
    int linksPurchasedSeparately;
    ArrayList<LinkData> linkDataList;

    public DownloadableInformationData(String title, int linksPurchasedSeparately) {
        this.title = title;
        this.linksPurchasedSeparately = linksPurchasedSeparately;
    }

    public String getTitle() {
        return title;
    }

    public int getLinksPurchasedSeparately() {
        return linksPurchasedSeparately;
    }

    public void setLinkDataList(ArrayList<LinkData> linkDataList) {
        this.linkDataList = linkDataList;
    }
}

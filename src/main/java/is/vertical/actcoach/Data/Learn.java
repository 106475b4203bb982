package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains one Learn item: a title for the list and the HTML content shown when it is opened.
 */

public class Learn implements Serializable{

    /**
     * Serializable, since a Learn travels in an Intent and in fragment arguments.
     */
    private String title, content;

    public Learn(String title, String content){
        this.title = title;
        this.content = content;
    }

    //region getters and setters

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    //endregion
}

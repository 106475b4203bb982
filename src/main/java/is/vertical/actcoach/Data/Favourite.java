package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains one stored favourite, or a section header of the favourites list.
 */

public class Favourite implements Serializable{

    /**
     * A header carries only its title; the other fields stay unset.
     */
    private boolean header;
    private int content_id;
    /**
     * type is one of the CONF.TYPE_FAVOURITE_* tags. content is the favourite's text as stored.
     */
    private String title, type, content;

    public Favourite(){}

    public Favourite(boolean header, String title){
        this.header = header;
        this.title = title;
    }

    //region getters and setters

    public boolean isHeader() {
        return header;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //endregion
}

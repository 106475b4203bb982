/*
 * Holds one exercise's data: an id, title and description, two int image values, audio and self
 * guide file names, an int subtitle value and a toolbar colour string. The constructor sets every
 * field at once, and each field has a plain getter and setter, so an instance can still be changed
 * after it is built. It implements Serializable, and every field is a primitive or a String, so
 * the whole object goes through Java serialization.
 */
package is.vertical.actcoach.Data;

import java.io.Serializable;

/**
 * Contains all info about the Exercises.
 */

public class Exercise implements Serializable{

    /**
     * No uniqueness is enforced here, and setId can replace the value after construction.
     */
    private int id;
    private String title, description;
    private int image_resource;
    private int image_resource_big;
    /**
     * These are kept as plain Strings with no format check, so the getters return exactly what the
     * caller stored.
     */
    private String audio_guide_file, self_guide_file, color_toolbar;
    private int subtitle_resource;

    /**
     * Parameters follow field order except that subtitle_resource comes before color_toolbar, the
     * reverse of their declarations, so positional callers must follow this parameter list and not
     * the field list.
     */
    public Exercise (int id, String title, String description, int image_resource, int image_resource_big,
                     String audio_guide_file, String self_guide_file, int subtitle_resource,   String color_toolbar){
        this.id = id;
        this.title = title;
        this.description = description;
        this.image_resource = image_resource;
        this.image_resource_big = image_resource_big;
        this.audio_guide_file = audio_guide_file;
        this.self_guide_file = self_guide_file;
        this.subtitle_resource = subtitle_resource;
        this.color_toolbar = color_toolbar;
    }

    //region getters and setters

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage_resource() {
        return image_resource;
    }

    public void setImage_resource(int image_resource) {
        this.image_resource = image_resource;
    }

    public String getAudio_guide_file() {
        return audio_guide_file;
    }

    public void setAudio_guide_file(String audio_guide_file) {
        this.audio_guide_file = audio_guide_file;
    }

    public String getSelf_guide_file() {
        return self_guide_file;
    }

    public void setSelf_guide_file(String self_guide_file) {
        this.self_guide_file = self_guide_file;
    }

    public int getSubtitle_resource() {
        return subtitle_resource;
    }

    public void setSubtitle_resource(int subtitle_resource) {
        this.subtitle_resource = subtitle_resource;
    }

    public String getColor_toolbar() {
        return color_toolbar;
    }

    public void setColor_toolbar(String color_toolbar) {
        this.color_toolbar = color_toolbar;
    }

    public int getImage_resource_big() {
        return image_resource_big;
    }

    public void setImage_resource_big(int image_resource_big) {
        this.image_resource_big = image_resource_big;
    }

    //endregion
}

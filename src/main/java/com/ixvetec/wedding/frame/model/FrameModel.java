/*
 * Holds the text details of one frame, built either empty or from four values. Any field not
 * passed to the constructor stays null until its setter runs.
 */
package com.ixvetec.wedding.frame.model;

public class FrameModel {
    String id,img_name,img_url,is_active,img_url_jpg,img_path;

    // Empty constructor
    public FrameModel(){

    }
    // constructor
    public FrameModel(String id, String img_name, String img_url, String is_active){
        // Only four fields are set here, so img_url_jpg and img_path stay null after this
        // constructor.
        this.id = id;
        this.img_name = img_name;
        this.img_url = img_url;
        this.is_active =is_active;
    }


    // getting ID
    public String getId(){

        return this.id;
    }
    // setting id
    public void setId(String id){
        this.id = id;
    }
    // getting img_name
    public String getimg_name(){

        return this.img_name;
    }
    // setting img_name
    public void setimg_name(String img_name){
        this.img_name = img_name;
    }
    // getting is_active
    public String getis_active(){

        // The active flag is kept as text, and no conversion to a boolean happens here.
        return  this.is_active;
    }
    // setting is_active
    public void setis_active(String is_active){
        this.is_active = is_active;
    }

    // getting img_url
    public String getimg_url(){

        return  this.img_url;
    }
    // setting img_url
    public void setimg_url(String img_url){
        this.img_url = img_url;
    }
    /**
     * The JPG URL can only be filled by its setter, since neither constructor assigns it.
     */
    public String getImg_url_jpg() {
        return img_url_jpg;
    }

    public void setImg_url_jpg(String img_url_jpg) {
        this.img_url_jpg = img_url_jpg;
    }
}

package com.eltavan.ide.gui;

/**
 * What one project tree node holds: its text, the project's key for it, and its image names.
 */
public class UVMTreeNodeData {
    String myText; String myKey; String myImage; String mySelectedImage;

    public UVMTreeNodeData(String text, String key, String image, String selectedImage) {
        myText = text; myKey = key; myImage = image; mySelectedImage = selectedImage;
    }
    public String getKey() {
        return myKey;
    }
    public void setText(String text) {
        myText = text;
    }
    public String toString() {
        return myText;
    }
}

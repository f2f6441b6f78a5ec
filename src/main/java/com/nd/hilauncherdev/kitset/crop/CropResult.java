package com.nd.hilauncherdev.kitset.crop;

/**
 * The image picked for cropping, as CropResultHelper.parseResult reads it from the picker's answer.
 */
public class CropResult {

    /**
     * The picked image: a content:// or file:// Uri string, or a file path.
     */
    public String imagePath;
}

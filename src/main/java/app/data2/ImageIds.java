/*
 * Holds a fixed table of 50 drawable resource ids, so code can pick an image by number instead of
 * naming each resource. Position i holds DrawableIds.img(i+1) written with four digits: index 0 is
 * img0001 and index 49 is img0050.
 */
package app.data2;

import app.res.DrawableIds;

public final class ImageIds {
    public static final int[] IMAGE_IDS;
    static{
        // Filled once when the class is first used. The order is the contract, so inserting or
        // removing an entry shifts the image at every later index.
        IMAGE_IDS = new int[]{DrawableIds.img0001, DrawableIds.img0002, DrawableIds.img0003, DrawableIds.img0004, DrawableIds.img0005, DrawableIds.img0006, DrawableIds.img0007, DrawableIds.img0008, DrawableIds.img0009, DrawableIds.img0010, DrawableIds.img0011, DrawableIds.img0012, DrawableIds.img0013, DrawableIds.img0014, DrawableIds.img0015, DrawableIds.img0016, DrawableIds.img0017, DrawableIds.img0018, DrawableIds.img0019, DrawableIds.img0020, DrawableIds.img0021, DrawableIds.img0022, DrawableIds.img0023, DrawableIds.img0024, DrawableIds.img0025, DrawableIds.img0026, DrawableIds.img0027, DrawableIds.img0028, DrawableIds.img0029, DrawableIds.img0030, DrawableIds.img0031, DrawableIds.img0032, DrawableIds.img0033, DrawableIds.img0034, DrawableIds.img0035, DrawableIds.img0036, DrawableIds.img0037, DrawableIds.img0038, DrawableIds.img0039, DrawableIds.img0040, DrawableIds.img0041, DrawableIds.img0042, DrawableIds.img0043, DrawableIds.img0044, DrawableIds.img0045, DrawableIds.img0046, DrawableIds.img0047, DrawableIds.img0048, DrawableIds.img0049, DrawableIds.img0050};
    }
}

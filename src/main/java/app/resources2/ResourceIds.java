/*
 * Two arrays list attribute ids in a fixed order, and the int fields give each attribute's
 * position in its array. For example, download_line_width is 3 because R.attr.download_line_width
 * sits at index 3 of download. Reordering an array without renumbering its fields shifts every
 * lookup.
 */
package app.resources2;

import com.obbedor.app.R;

public abstract class ResourceIds {

    /**
     * Left at the default 0, which matches the first slot of download.
     */
    public static int download_download_bg_line_color;
    public static int download_download_bg_line_width = 1;
    public static int download_download_line_color = 2;
    public static int download_download_line_width = 3;
    public static int download_download_text_color = 4;
    public static int download_download_text_size = 5;

    public static int play_play_bg_line_color;
    public static int play_play_bg_line_width = 1;
    public static int play_play_line_color = 2;
    public static int play_play_line_width = 3;

    public static int[] download = new int[]{
                R.attr.download_bg_line_color,
                R.attr.download_bg_line_width,
                R.attr.download_line_color,
                R.attr.download_line_width,
                R.attr.download_text_color,
                R.attr.download_text_size
    };

    public static int[] play = new int[]{
                R.attr.play_bg_line_color,
                R.attr.play_bg_line_width,
                R.attr.play_line_color,
                R.attr.play_line_width
    };
}

/*
 * Maps a palette id to its colour strings and grid width. Most palettes are fixed arrays returned
 * as they are. Grayscale is computed on each call, and Material Primary is picked out of the
 * Material table. getColorName looks names up in the Flat UI table, and ColumnCounts gives each
 * palette's grid columns, indexed by the same ids.
 */
package com.ixvozo.ColorSchemeBuilder.color;

/**
 * The palettes of the palette screens. An id is the palette's position in R.array.palette_list:
 * 0 Web Safe Colors, 1 Grayscale, 2 Color Wheel, 3 CGA, 4 Flat UI, 5 HTML Basic Colors,
 * 6 Material Design, 7 Material Primary. Colours are "#RRGGBB".
 */
public class Palette {

    // 16 CGA colours: the eight normal ones, then their bright versions
    private static final String[] CGA = {
            "#000000", "#0000AA", "#00AA00", "#00AAAA", "#AA0000", "#AA00AA", "#AA5500", "#AAAAAA",
            "#555555", "#5555FF", "#55FF55", "#55FFFF", "#FF5555", "#FF55FF", "#FFFF55", "#FFFFFF"};

    // twelve hues 30 degrees apart, starting at red
    private static final String[] WHEEL = {
            "#FF0000", "#FF8000", "#FFFF00", "#80FF00", "#00FF00", "#00FF80",
            "#00FFFF", "#0080FF", "#0000FF", "#8000FF", "#FF00FF", "#FF0080"};

    /**
     * Five colours a row, matching its column count of 5 below.
     */
    private static final String[] FLAT_UI = {
            "#1ABC9C", "#2ECC71", "#3498DB", "#9B59B6", "#34495E",
            "#16A085", "#27AE60", "#2980B9", "#8E44AD", "#2C3E50",
            "#F1C40F", "#E67E22", "#E74C3C", "#ECF0F1", "#95A5A6",
            "#F39C12", "#D35400", "#C0392B", "#BDC3C7", "#7F8C8D"};

    /**
     * Parallel to FLAT_UI: index i names FLAT_UI[i], so both must keep the same length and order.
     */
    private static final String[] FLAT_UI_NAMES = {
            "Turquoise", "Emerald", "Peter River", "Amethyst", "Wet Asphalt",
            "Green Sea", "Nephritis", "Belize Hole", "Wisteria", "Midnight Blue",
            "Sun Flower", "Carrot", "Alizarin", "Clouds", "Concrete",
            "Orange", "Pumpkin", "Pomegranate", "Silver", "Asbestos"};

    // the 16 HTML 4 colour keywords, dark and light pairs
    private static final String[] HTML_BASIC = {
            "#000000", "#C0C0C0", "#808080", "#FFFFFF", "#800000", "#FF0000", "#800080", "#FF00FF",
            "#008000", "#00FF00", "#808000", "#FFFF00", "#000080", "#0000FF", "#008080", "#00FFFF"};

    // Material Design colours, one row a hue: shades 50 to 900
    private static final String[] MATERIAL = {
            "#FFEBEE", "#FFCDD2", "#EF9A9A", "#E57373", "#EF5350", "#F44336", "#E53935", "#D32F2F", "#C62828", "#B71C1C",
            "#FCE4EC", "#F8BBD0", "#F48FB1", "#F06292", "#EC407A", "#E91E63", "#D81B60", "#C2185B", "#AD1457", "#880E4F",
            "#F3E5F5", "#E1BEE7", "#CE93D8", "#BA68C8", "#AB47BC", "#9C27B0", "#8E24AA", "#7B1FA2", "#6A1B9A", "#4A148C",
            "#EDE7F6", "#D1C4E9", "#B39DDB", "#9575CD", "#7E57C2", "#673AB7", "#5E35B1", "#512DA8", "#4527A0", "#311B92",
            "#E8EAF6", "#C5CAE9", "#9FA8DA", "#7986CB", "#5C6BC0", "#3F51B5", "#3949AB", "#303F9F", "#283593", "#1A237E",
            "#E3F2FD", "#BBDEFB", "#90CAF9", "#64B5F6", "#42A5F5", "#2196F3", "#1E88E5", "#1976D2", "#1565C0", "#0D47A1",
            "#E1F5FE", "#B3E5FC", "#81D4FA", "#4FC3F7", "#29B6F6", "#03A9F4", "#039BE5", "#0288D1", "#0277BD", "#01579B",
            "#E0F7FA", "#B2EBF2", "#80DEEA", "#4DD0E1", "#26C6DA", "#00BCD4", "#00ACC1", "#0097A7", "#00838F", "#006064",
            "#E0F2F1", "#B2DFDB", "#80CBC4", "#4DB6AC", "#26A69A", "#009688", "#00897B", "#00796B", "#00695C", "#004D40",
            "#E8F5E9", "#C8E6C9", "#A5D6A7", "#81C784", "#66BB6A", "#4CAF50", "#43A047", "#388E3C", "#2E7D32", "#1B5E20",
            "#F1F8E9", "#DCEDC8", "#C5E1A5", "#AED581", "#9CCC65", "#8BC34A", "#7CB342", "#689F38", "#558B2F", "#33691E",
            "#F9FBE7", "#F0F4C3", "#E6EE9C", "#DCE775", "#D4E157", "#CDDC39", "#C0CA33", "#AFB42B", "#9E9D24", "#827717",
            "#FFFDE7", "#FFF9C4", "#FFF59D", "#FFF176", "#FFEE58", "#FFEB3B", "#FDD835", "#FBC02D", "#F9A825", "#F57F17",
            "#FFF8E1", "#FFECB3", "#FFE082", "#FFD54F", "#FFCA28", "#FFC107", "#FFB300", "#FFA000", "#FF8F00", "#FF6F00",
            "#FFF3E0", "#FFE0B2", "#FFCC80", "#FFB74D", "#FFA726", "#FF9800", "#FB8C00", "#F57C00", "#EF6C00", "#E65100",
            "#FBE9E7", "#FFCCBC", "#FFAB91", "#FF8A65", "#FF7043", "#FF5722", "#F4511E", "#E64A19", "#D84315", "#BF360C",
            "#EFEBE9", "#D7CCC8", "#BCAAA4", "#A1887F", "#8D6E63", "#795548", "#6D4C41", "#5D4037", "#4E342E", "#3E2723",
            "#FAFAFA", "#F5F5F5", "#EEEEEE", "#E0E0E0", "#BDBDBD", "#9E9E9E", "#757575", "#616161", "#424242", "#212121",
            "#ECEFF1", "#CFD8DC", "#B0BEC5", "#90A4AE", "#78909C", "#607D8B", "#546E7A", "#455A64", "#37474F", "#263238"};

    /**
     * Shades per hue; MATERIAL holds 19 hues, 190 entries.
     */
    private static final int MATERIAL_ROW = 10;

    /**
     * The colours of palette id; id 0 is the web safe palette.
     */
    public static String[] getColors(int id) {
        String[] colors;
        switch (id) {
            // 0x111111 * i adds 0x11 to each channel per step, from 0x000000 at i = 0 to 0xFFFFFF
            // at i = 15, giving 16 greys.
            case 1:
                colors = new String[16];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = ColorUtils.toHexString(0x111111 * i);
                }
                return colors;
            case 2:
                // These cases return the static arrays themselves, so a caller that writes into
                // one changes it for every later call.
                return WHEEL;
            case 3:
                return CGA;
            case 4:
                return FLAT_UI;
            case 5:
                return HTML_BASIC;
            case 6:
                return MATERIAL;
            case 7:
                // the 500 shade of each hue
                colors = new String[MATERIAL.length / MATERIAL_ROW];
                for (int i = 0; i < colors.length; i++) {
                    // Offset 5 is the sixth entry of a row, e.g. row 0 gives index 5, "#F44336",
                    // and row 1 gives index 15, "#E91E63".
                    colors[i] = MATERIAL[i * MATERIAL_ROW + 5];
                }
                return colors;
            default:
                // Any id other than 1 to 7, negatives included, falls back to this.
                return ColorUtils.getWebSafePalette();
        }
    }

    /**
     * The Flat UI name of a colour of palette 4, or "" for any other colour.
     */
    public static String getColorName(String hex) {
        for (int i = 0; i < FLAT_UI.length; i++) {
            // Case is ignored, e.g. "#1abc9c" gives "Turquoise".
            if (FLAT_UI[i].equalsIgnoreCase(hex)) {
                return FLAT_UI_NAMES[i];
            }
        }
        return "";
    }

    public static class ColumnCounts {
        /**
         * Indexed by palette id, e.g. Flat UI's 20 colours at 5 columns make 4 rows, Material's
         * 190 at 10 make 19, and Material Primary's 19 at 5 make 4 rows with the last one short.
         */
        private static final int[] COUNTS = {12, 8, 6, 8, 5, 4, MATERIAL_ROW, 5};

        /**
         * Grid columns of palette id.
         */
        public static int getColumnCount(int id) {
            // id must be 0 to 7: other ids throw ArrayIndexOutOfBoundsException here, while
            // getColors falls back to the web safe palette.
            return COUNTS[id];
        }
    }
}

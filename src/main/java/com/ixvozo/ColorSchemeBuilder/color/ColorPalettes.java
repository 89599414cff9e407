/*
 * Holds a fixed table of 100 predefined color palettes and hands out one of them by position. Each
 * palette is an array of hex color strings of the form "#RRGGBB", and palettes range from 3 to 10
 * entries. getPalette clamps any requested index into MIN_INDEX..MAX_INDEX and then reads from the
 * table that getAllPalettes builds, so callers can pass any int without an
 * ArrayIndexOutOfBoundsException. No mutable state is shared, because the table is rebuilt on each
 * call.
 */
package com.ixvozo.ColorSchemeBuilder.color;

/**
 * Static-only helper with no instance fields, so callers use the class methods directly.
 */
public class ColorPalettes {
    /**
     * Lowest palette position accepted; getPalette raises smaller indexes to this value.
     */
    public final static int MIN_INDEX = 0;
    /**
     * Highest palette position, equal to the table's row count minus one (100 rows, positions 0
     * through 99). Adding or removing a palette in getAllPalettes means changing this value, or
     * getPalette can go out of bounds or skip rows.
     */
    public final static int MAX_INDEX = 99;

    /**
     * Returns the palette at the given position after clamping it into range, so an out-of-range
     * request falls back to the nearest end of the table instead of failing. For example, -5
     * becomes 0 and returns the first palette, 150 becomes 99 and returns the last one, and 71 is
     * used as is. The result comes from a freshly built table, so changing its elements does not
     * affect later calls.
     */
    public static String[] getPalette(int index) {

        // Clamp below: any negative index maps to the first palette.
        if (index < MIN_INDEX) {
            index = MIN_INDEX;
        }
        // Clamp above: positions past the last row map to the last palette rather than throwing.
        if (index > MAX_INDEX) {
            index = MAX_INDEX;
        }
        // The whole table is built here just to pick one row. With the index already clamped, this
        // lookup stays in bounds as long as the table keeps MAX_INDEX + 1 rows.
        return getAllPalettes()[index];
    }

    // Predefined palettes as hex color codes
    public static String[][] getAllPalettes() {
        // Builds the complete table from an array literal on every call, so each caller receives
        // its own new outer and inner arrays and may reorder or overwrite them without touching
        // another caller's copy. Row position is the palette number, with row 0 being palette 0.
        // DemoDataLoader reads rows 71 and 73, so inserting or removing rows before them changes
        // the demo data. Row lengths are not fixed, so callers must use each row's own length
        // rather than assume a count.
        final String[][] color_palette = new String[][]{
                {"#FFC56C", "#6EC5E9", "#003A6F", "#FF5959", "#F2F1F1", "#FFFFFF"},
                {"#9D9B86", "#ECC87A", "#DCCCAA", "#827259", "#0F0F0F"},
                {"#EF597B", "#FF6D31", "#73B66B", "#FFCB18", "#29A2C6"},
                {"#FFB310", "#6F684E", "#FA0026", "#42361E"},
                {"#020731", "#3862C6", "#6E7587", "#806641", "#AE956D"},
                {"#7EB5D6", "#2A75A9", "#274257", "#DFC184", "#8F6048",
                        "#644436"},
                {"#D9CCB9", "#DF7782", "#E95D22", "#017890", "#613D2D"},
                {"#4F2412", "#C9A798", "#E9E0DB", "#F9F6F4", "#CCCCCC"},
                {"#AD7460", "#88382D", "#A84A5C", "#D6A354", "#F5D5BC",
                        "#F9E3CB"},
                {"#097054", "#FFDE00", "#6599FF", "#FF9900"},
                {"#666633", "#CCCC99", "#FFFFFF", "#990033"},
                {"#92CD00", "#FFCF79", "#E5E4D7", "#2C6700"},
                {"#003366", "#996699", "#CCFF33", "#00FF99"},
                {"#0000FF", "#FF0000", "#FFFFFF", "#333333"},
                {"#FFD800", "#587058", "#587498", "#E86850"},
                {"#660033", "#E0E6FF", "#777B88", "#330033"},
                {"#FF3333", "#999999", "#669999", "#003333"},
                {"#336699", "#666666", "#999999"},
                {"#028482", "#7ABA7A", "#B76EB8"},
                {"#9999CC", "#FFFFCC", "#99CC99", "#CCCC99"},
                {"#9C9F84", "#A97D5D", "#F7DCB4", "#5C755E"},
                {"#CC0000", "#FF6600", "#660099", "#000000"},
                {"#5C604D", "#FFBAD2", "#F20056", "#E5E7E1", "#C8CFB4",
                        "#A3AE7E"},
                {"#6BCAE2", "#51A5BA", "#41924B", "#AFEAAA", "#87E293",
                        "#FE8402"},
                {"#4D8963", "#69A583", "#E1B378", "#E0CC97", "#EC799A",
                        "#9F0251"},
                {"#76988F", "#AC8C18", "#3F3C29", "#262416"},
                {"#BED661", "#89E894", "#78D5E3", "#7AF5F5", "#34DDDD",
                        "#93E2D5"},
                {"#424242", "#C5BD99", "#FFFFFF", "#701112"},
                {"#E2DC7C", "#A3CD39", "#F43E71", "#4A4A4A"},
                {"#9EB847", "#F3F3CC", "#FEBF10", "#C87533", "#F9F7ED",
                        "#33170D"},
                {"#BAA378", "#C0A172", "#382E1C", "#453823", "#2C2416"},
                {"#FFEC94", "#FFAEAE", "#FFF0AA", "#B0E57C", "#B4D8E7",
                        "#56BAEC"},
                {"#1C263C", "#313C53", "#455268", "#B6C0D2", "#9CFF00",
                        "#FFFFFF"},
                {"#9C1C6B", "#CA278C", "#E47297", "#FFE9E8", "#AA0114",
                        "#000000"},
                {"#79B837", "#9DCE5C", "#C7EB6E", "#E5E5E5", "#444041",
                        "#0A0A0A"},
                {"#194E84", "#3B6B9C", "#1F242A", "#37414A", "#60BB22",
                        "#F2BABB"},
                {"#129793", "#505050", "#FFF5C3", "#9BD7D5", "#FF7260"},
                {"#CEAC41", "#DAC27C", "#D7AF72", "#EFDEC2", "#A8651E"},
                {"#B7C68B", "#F4F0CB", "#DED29E", "#B3A580", "#685642"},
                {"#7A3E48", "#EECD86", "#E18942", "#B95835", "#3D3242"},
                {"#EBC137", "#E38C2D", "#DB4C2C", "#771E10", "#48110C"},
                {"#5EA032", "#620C67", "#425C81", "#D59859", "#D3D1D2",
                        "#FCFAFB"},
                {"#4E3E0B", "#B1A26B", "#DCCAA4", "#C9341C", "#283B1F"},
                {"#397249", "#628B61", "#9CB770", "#C7E1BA", "#F3D5BD",
                        "#F6E4CC"},
                {"#153450", "#294052", "#447294", "#8FBCDB", "#F4D6BC",
                        "#F8E4CC"},
                {"#DD1E2F", "#EBB035", "#06A2CB", "#218559", "#D0C6B1",
                        "#192823"},
                {"#62868D", "#D78B7D", "#F9F3E3", "#CFC8B5"},
                {"#F1921A", "#669900", "#656E75", "#E6E7E8", "#679EC9",
                        "#FFFFFF"},
                {"#0D3257", "#97A7B7", "#B2C2B9", "#BDD6E0", "#65754D",
                        "#C7DBA9"},
                {"#727B84", "#DF9496", "#F6F4DA", "#F4F3EE", "#D9E2E1",
                        "#A2ADBC"},
                {"#CCCCCC", "#003366", "#FFFFFF", "#CCCC99"},
                {"#FFFF66", "#FFCC00", "#FF9900", "#FF0000"},
                {"#443266", "#C3C3E5", "#F1F0FF", "#8C489F"},
                {"#217C7E", "#F3EFE0", "#3399FF", "#9A3334"},
                {"#CC6600", "#FFFBD0", "#FF9900", "#C13100"},
                {"#E8D0A9", "#B7AFA3", "#C1DAD6", "#F5FAFA", "#ACD1E9",
                        "#6D929B"},
                {"#74A6BD", "#7195A3", "#D4E7ED", "#EB8540", "#B06A3B",
                        "#AB988B"},
                {"#333333", "#FF9900", "#FFFFFF", "#666666"},
                {"#D08AAF", "#E3A6EC", "#E49D4B", "#DD6435", "#A5524C"},
                {"#8A364D", "#F15E56", "#01ABB8", "#FDC57A", "#F6F0DA"},
                {"#020A2E", "#646688", "#A07A8B", "#F8A887", "#FECF8C"},
                {"#0B211A", "#54ABB0", "#ABCAC0", "#E1E1DF", "#FF3D48"},
                {"#D9D21B", "#92C23C", "#0DB2B6", "#4C697B", "#E75276"},
                {"#FF8900", "#FFAA00", "#9370DB", "#00A2FF", "#696969",
                        "#C0C0C0", "#DCDCDC"},
                {"#4D4D4D", "#998575", "#CFB86A", "#838271", "#CC5F39"},
                {"#F2F2F2", "#B8B8B8", "#262626", "#000000", "#B13533",
                        "#FFFFFF", "#3C5F87"},
                {"#D70000", "#F5ECC3", "#C6804C", "#C6E5E7", "#D6E9ED",
                        "#979B9A", "#FAFAFA", "#A85521", "#920000"},
                {"#FFFFFF", "#E9EDEE", "#CACACA", "#EE0072", "#8CC63E",
                        "#2AABE4", "#989BA4", "#2F2F37"},
                {"#FFFFFF", "#BCC1C4", "#95C04C", "#797979", "#444D52",
                        "#99A69D", "#8A9A8F", "#6A776D"},
                {"#FFFFFF", "#F1F0EE", "#DDD8D2", "#BBB1A7", "#777777",
                        "#A9005B", "#01A7E5", "#F89828", "#7B2B84", "#8CC63E"},
                {"#B20F24", "#0065A7", "#38C6F4", "#CCEBFD", "#FFFFFF",
                        "#A0BF4A", "#CDDB69", "#F3ED63"},
                {"#A40F37", "#323232", "#A8ABA2", "#FFFFFF", "#EDEDED"},
                {"#404040", "#09243F", "#6DBDD6", "#B71427", "#FFFFFF",
                        "#FFE658", "#CDF1FD"},
                {"#E7E6E1", "#FFFFFF", "#B82DA2", "#FFAD01", "#262223"},
                {"#B5AB66", "#CBD1AB", "#342800", "#73AFB7", "#2C2302",
                        "#FFFFFF", "#F4F4F2"},
                {"#9C9284", "#CCCC99", "#E6E6CC", "#6699CC", "#FF9900",
                        "#000000"},
                {"#484043", "#6E6568", "#EAD3A8", "#D23641", "#FFFFFF"},
                {"#983265", "#986598", "#979735", "#339798", "#006699",
                        "#CCCC99"},
                {"#FAC8BF", "#94FFFC", "#466675", "#6A8D9D", "#CCCCCC"},
                {"#393939", "#FF5A09", "#F3843E", "#FF9900", "#6E6E6E"},
                {"#4D505B", "#CF4858", "#16A79D", "#80628B", "#F4AC42"},
                {"#28C7C7", "#F5DEB7", "#E70242", "#C31974", "#432733"},
                {"#960162", "#FF3D00", "#FF7800", "#FFB400", "#016588"},
                {"#A6D483", "#F5E000", "#F58D29", "#ED447C", "#904097"},
                {"#ECFAF5", "#EDE6D1", "#EFD0C2", "#D8B8C6", "#6D6D79"},
                {"#EF3F6B", "#EDDDCB", "#DF8527", "#2C1210", "#D93427"},
                {"#DBE3F0", "#B3BCCC", "#8D96A8", "#737C8C", "#737C8C",
                        "#596171", "#D8A412"},
                {"#121212", "#141414", "#171717", "#004900", "#61A303",
                        "#750037", "#FF257C", "#004457", "#00A4A5"},
                {"#BC004D", "#CA0058", "#F4F4F4", "#4F42B4"},
                {"#444444", "#1785BA", "#00ADEF", "#8FD445", "#C4C3BE",
                        "#FFFFFF"},
                {"#313139", "#3E414A", "#4D4F5B", "#CF4857", "#F7624A",
                        "#196C7C", "#81628B", "#16A89E", "#FAFFFF"},
                {"#505050", "#7E7E7E", "#FF7425", "#EC8244", "#FFFFFF"},
                {"#1C0000", "#640606", "#CA0607", "#0E20EE", "#1684F7",
                        "#0DDADF"},
                {"#1183CC", "#0D9AD2", "#9CE90F", "#E5E5E3", "#B9B7B8",
                        "#373330", "#2F2B28"},
                {"#455B66", "#323D65", "#485892", "#085E57", "#0E9E92",
                        "#1C7A95", "#29B1D8"},
                {"#303F9F", "#3F51B5", "#C5CAE9", "#03A9F4", "#E91E63"},
                {"#064E8B", "#4D89B6", "#787878", "#9E9E9E", "#E6E6E6",
                        "#FFFFFF", "#F7941D"},
                {"#4B4B4B", "#6F6F77", "#E6E6E6", "#86980E", "#3983BC",
                        "#F6F5F0"},
                {"#A26D42", "#F79044", "#FF5F17", "#FDAA3E", "#FFD275",
                        "#F7F5E7"},
                {"#3C89D7", "#2F3032", "#4D4D4F", "#96A643", "#BE6933",
                        "#E8E8E8"}};


        // The caller receives the array just built; nothing keeps a reference to it, so there is
        // no cached copy to invalidate.
        return color_palette;
    }
}

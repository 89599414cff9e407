/*
 * Converts Android packed ARGB ints between color models and text forms, and compares and adjusts
 * colors. Hex strings pass through StringHelper.normalize; isValidHex and parseHexComponents then
 * split them into two-digit pairs that hexToInt parses. Model conversions start from the red,
 * green and blue channels of a packed int. CMYK, HSL and HSV are computed directly, while CIE
 * L*a*b* and Hunter Lab are both built on rgbToXyz. The to...String methods format those arrays
 * for display, and the distance, luminance, darken and lighten helpers work on the 0-255 channels;
 * all methods are static and share no state.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.graphics.Color;

import java.math.BigInteger;

public class ColorUtils {

    // Hexadecimal Conversion
    public static String toHexString(final int color){
        // Masks off alpha and pads to six uppercase digits, so 0x8000FF00 gives "#00FF00".
        return String.format("#%06X", 0xFFFFFF & color);
    }
    /**
     * Returns 0 when any normalized character is outside 0-9 and uppercase A-F. An empty
     * normalized string passes the check and reaches Integer.parseInt, which throws
     * NumberFormatException, as it does for values above 7FFFFFFF.
     */
    public static int hexToInt(final String hex){
        int i = 0;
        final String normalized = StringHelper.normalize(hex);
        boolean isHex = true;
        for(int j = 0; j < normalized.length(); j++)
        {
            if("0123456789ABCDEF".indexOf(normalized.charAt(j)) == -1)
            {
                isHex = false;
            }
        }
        if(isHex){
            i = Integer.parseInt(normalized, 16);
        }
        return i;
    }
    /**
     * Repeatedly divides by 16 and prepends each remainder's digit, with no padding. For 255, 255
     * % 16 = 15 and 255 / 16 = 15, giving "FF"; 0 gives "0".
     */
    public static String toHexDigits(final int base10){
        String base16 = "";
        final String[] hexDigitsList = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
        int myNumber;
        int remainder;
        myNumber = base10;
        try {
            while(myNumber >= 16) {
                remainder = (myNumber % 16);
                base16 = hexDigitsList[remainder] + base16;
                myNumber = (myNumber / 16);
            }
            base16 = hexDigitsList[myNumber] + base16;

        } catch (Exception e2) {
            // retry with BigInteger division
            BigInteger myNum2;
            try {
                myNum2 = new BigInteger(String.valueOf(base10));
            } catch (Exception e) {
                return "error";
            }
            BigInteger base = new BigInteger("16");
            BigInteger[] rem;
            // compareTo returning 1 or 0 means the value is still at least 16, the same condition
            // as the int loop.
            while(myNum2.compareTo(base) == 1 || myNum2.compareTo(base) == 0) {
                rem = myNum2.divideAndRemainder(base);
                base16 = hexDigitsList[(rem[1].intValue())] + base16;

                myNum2 = rem[0];

            }
            base16 = hexDigitsList[myNum2.intValue()] + base16;
        }
        return base16;
    }

    /**
     * True only when a '#' is the first and only '#' character, the rest are 0-9 or uppercase A-F,
     * and the total length is 4 or 7. So "#F00" and "#FF0000" pass, while "FF0000" and "#FF00"
     * fail.
     */
    public static boolean isValidHex(final String hexInput){
        final String hexString = StringHelper.normalize(hexInput);
        boolean isHex = true;
        int index = -1;
        final String hexDigitsList = "#0123456789ABCDEF";
        for(int i = 0; i < hexString.length(); i++)
        {
            if(hexDigitsList.indexOf(hexString.charAt(i)) == -1)
            {
                isHex = false;
                // The first bad character decides the result; later characters are not inspected.
                break;
            }
            else if(String.valueOf(hexString.charAt(i)).equals("#"))
                index = i;
        }
        return isHex && index == 0 && (hexString.length() == 4 || hexString.length() == 7);
    }
    public static int applyAlpha(final int color, final float alpha){
        // Scales only the alpha channel. An opaque color with alpha 0.5 gets 255*0.5 = 127.5,
        // which rounds to 128.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
    public static int blendEvenly(final int color1, final int color2){
        return blend(color1, color2, 0.5);
    }
    /**
     * ratio weights color1 and 1-ratio weights color2; alpha is dropped and the result is opaque.
     * Channels are truncated, so red (255,0,0) and blue (0,0,255) at 0.5 give (127,0,127).
     */
    public static int blend(final int color1, final int color2,  double ratio){
        final float p = (float) ratio;
        final float q = 1.0f - p;
        final int[] rgb1 = {Color.red(color1), Color.green(color1), Color.blue(color1)};
        final int[] rgb2 = {Color.red(color2), Color.green(color2), Color.blue(color2)};

        final int R = (int)((rgb1[0] * p) + (rgb2[0] * q));
        final int G = (int)((rgb1[1] * p) + (rgb2[1] * q));
        final int B = (int)((rgb1[2] * p) + (rgb2[2] * q));
        return Color.rgb(R,G,B);
    }

    // CMYK Color Model
    public static String toCmykString(final int color){
        final int[] cmyk = ColorUtils.rgbToCmyk(Color.red(color), Color.green(color), Color.blue(color));
        return "CMYK(" + cmyk[0] + "%, " + cmyk[1] + "%, " + cmyk[2] + "%, " + cmyk[3] + "%)";
    }
    public static int[] toCmyk(final int color){
        return ColorUtils.rgbToCmyk(Color.red(color), Color.green(color), Color.blue(color));
    }
    /**
     * Returns whole percentages in the order C, M, Y, K. For (255,0,0) the inverses are 0, 255 and
     * 255, so k = 0, C = 0, M = 255/255*100 = 100, Y = 100 and K = 0.
     */
    public static int[] rgbToCmyk(final int r, final int g, final int b) {
        int[] cmyk;
        // Pure black and white are matched on the packed value, which Color.rgb always gives full
        // alpha.
        if (Color.rgb(r, g, b) == Color.BLACK) {
            //pure black
            cmyk = new int[]{0, 0, 0, 100};
        } else if (Color.rgb(r, g, b) == Color.WHITE) {
            //pure white
            cmyk = new int[]{0, 0, 0, 0};
        } else {
            //More general cases
            final int rI = 255 - r;//Calc cyan
            final int gI = 255 - g;//Calc magenta
            final int bI = 255 - b;//Calc yellow
            // K is the smallest inverse, the darkness shared by all three channels. C, M and Y are
            // what each inverse adds above K, scaled to the remaining range 255-k.
            final int k = Math.min(Math.min(rI, gI), bI);//Calc black
            final int c;
            final int m;
            final int y;
            // Guards the division by 255-k. Otherwise the inverses are taken as plain fractions of
            // 255.
            if (k != 255) {
                final float percentCyan = (((float) rI - k) / (255 - k)) * 100;
                c = Math.round(percentCyan);

                final float percentMagenta = (((float) gI - k) / (255 - k)) * 100;
                m = Math.round(percentMagenta);

                final float percentYellow = (((float) bI - k) / (255 - k)) * 100;
                y = Math.round(percentYellow);
            } else {
                final float percentCyan = rI / 255.0f * 100;
                c = Math.round(percentCyan);

                final float percentMagenta = gI / 255.0f * 100;
                m = Math.round(percentMagenta);

                final float percentYellow = bI / 255.0f * 100;
                y = Math.round(percentYellow);
            }

            final float percentBlack = k / 255.0f * 100;
            final int percBlack = Math.round(percentBlack);
            cmyk = new int[]{c, m, y, percBlack};
        }
        return cmyk;
    }
    /**
     * Takes 0-100 inputs and computes each channel as 255*(1-(ink*(1-k)+k)). So (0,100,100,0)
     * gives (255,0,0), and k = 100 gives (0,0,0) for any inks.
     */
    public static int[] cmykToRgb(final int c, final int m, final int y, final int k) {
        final float black = (float) (k / 100.0);
        return new int[]{Math.round((1.0f - ((float) (c / 100.0) * (1.0f - black) + black)) * 255.0f),
                Math.round((1.0f - ((float) (m / 100.0) * (1.0f - black) + black)) * 255.0f),
                Math.round((1.0f - ((float) (y / 100.0) * (1.0f - black) + black)) * 255.0f)};
    }

    // Web-Safe Colors
    public static String[] getWebSafePalette(){
        String webSafeColors = "";
        String hexVal = "";
        // Six levels per channel give 6*6*6 = 216 colors.
        String[] hexWeb = {"00", "33", "66", "99", "CC", "FF"};
        for(int i=0; i<6; i++){
            for(int j=0; j<6; j++){
                for(int k=0; k<6; k++){
                    // j picks red, i picks green and k picks blue, so blue varies fastest and the
                    // list starts "#000000", "#000033", "#000066".
                    hexVal = "#"+hexWeb[j]+hexWeb[i]+hexWeb[k];
                    webSafeColors += hexVal+",";
                }
            }
        }
        // Removes the comma appended after the last color.
        webSafeColors = webSafeColors.length()>0
                ? webSafeColors.substring(0, webSafeColors.length() - 1)
                : webSafeColors;
        return webSafeColors.split(",");
    }
    /**
     * A color is web-safe when every two-digit pair of the expanded #RRGGBB form is one of the six
     * levels. So "#F00" expands to FF, 00, 00 and passes, while "#FF0010" fails.
     */
    public static boolean isWebSafe(final String HexRGB){
        String[] components;
        boolean webSafe = true;
        final String[] hexWeb = {"00","33","66","99","CC","FF"};
        components = ColorUtils.parseHexComponents(StringHelper.normalize(HexRGB));
        boolean match;
        for(int i = 0; i < components.length; i++){
            match = false;
            for(int j = 0; j < hexWeb.length; j++){
                if(components[i].equals(hexWeb[j])){
                    match = true;
                }
            }
            // Once a pair misses, webSafe stays false for the remaining pairs.
            if(webSafe && match){
                webSafe = true;
            }else{
                webSafe = false;
            }
        }
        return webSafe;
    }

    /**
     * Returns null for input that isValidHex rejects; otherwise returns three two-character
     * strings for red, green and blue.
     */
    public static String[] parseHexComponents(final String hexRgb){
        String hex = StringHelper.normalize(hexRgb);
        final boolean vHex = ColorUtils.isValidHex(hex);
        String[] components = null;
        if(vHex){
            components = new String[]{"","",""};
            final int dstLen = hex.length();
            //Normalize a sub-6 length string-> Ex. #F00 = #FF0000
            switch(dstLen) {
                case 4:
                    // Each shorthand digit is doubled, so "#F0A" becomes "#FF00AA" before the
                    // pairs are cut.
                    hex = "#" + (hex.substring(1, 2) + hex.substring(1, 2)) + (hex.substring(2, 3) + hex.substring(2, 3)) + (hex.substring(3, 4) + hex.substring(3, 4));
                    break;
                case 7:
                    break;
                default:
                    System.out.println("----> Error: HexRGB.length = "+dstLen);
                    break;
            }
            // The fixed offsets 1-2, 3-4 and 5-6 skip the leading '#'.
            components[0] = ""+hex.charAt(1)+hex.charAt(2);
            components[1] = ""+hex.charAt(3)+hex.charAt(4);
            components[2] = ""+hex.charAt(5)+hex.charAt(6);
        }
        return components;
    }

    // Hue gotta love it
    public static int getHue(final int rgbInputColor){
        // Returns whole degrees from rgbToHsl; gray, black and white give 0.
        return ColorUtils.rgbToHsl(Color.red(rgbInputColor), Color.green(rgbInputColor), Color.blue(rgbInputColor))[0];
    }

    public static boolean isWhite(final int r, final int g, final int b){
        // Compares packed opaque values, so this is true only for exactly (255,255,255).
        return Color.rgb(r, g, b) == Color.WHITE;
    }
    public static boolean isBlack(final int r, final int g, final int b){
        return Color.rgb(r, g, b) == Color.BLACK;
    }

    // General Purpose

    private static int[] rgbToHsl(final int r, final int g, final int b) {
        // Channels are scaled to 0-1, and the result is {hue degrees, saturation %, lightness %},
        // all rounded. For (255,0,0): max 1, min 0, L = 0.5, S = 1/(2-1-0) = 1, and because red is
        // the max, H = del_B - del_G = 0, giving {0,100,50}.
        final float var_R = (r / (float)255);
        final float var_G = (g / (float)255);
        final float var_B = (b / (float)255);

        float var_Min;
        float var_Max;

        // Min and max start from red and green and are then widened by blue.
        if(var_R > var_G)
        {
            var_Min = var_G;
            var_Max = var_R;
        }
        else
        {
            var_Min = var_R;
            var_Max = var_G;
        }

        if(var_B > var_Max) var_Max = var_B;
        if(var_B < var_Min) var_Min = var_B;

        final float del_Max = var_Max - var_Min;

        float H = 0.0f;
        float S = 0.0f;
        final float L = ( var_Max + var_Min ) / (float)2;

        // Equal channels mean gray, so hue and saturation are 0 and only lightness varies.
        if ( del_Max == 0.0f )
        {
            H = 0.0f;
            S = 0.0f;
        }
        else
        {
            // Saturation divides by the max+min sum below half lightness and by 2 minus that sum
            // above it, which keeps S within 0-1.
            if ( L < 0.5f ) S = del_Max / ( var_Max + var_Min );
            else     S = del_Max / ( (float)2 - var_Max - var_Min );

            // Each del_ term measures the channel's distance from the max, scaled so the hue
            // offset stays inside a 1/6 sector. The max channel picks the base third.
            final float del_R = ( ( ( var_Max - var_R ) / (float)6 ) + ( del_Max / (float)2 ) ) / del_Max;
            final float del_G = ( ( ( var_Max - var_G ) / (float)6 ) + ( del_Max / (float)2 ) ) / del_Max;
            final float del_B = ( ( ( var_Max - var_B ) / (float)6 ) + ( del_Max / (float)2 ) ) / del_Max;

            if(var_R == var_Max)H = del_B - del_G;
            else if(var_G == var_Max)H = ( 1 / (float)3 ) + del_R - del_B;
            else if(var_B == var_Max)H = ( 2 / (float)3 ) + del_G - del_R;

            // Wraps hue into 0-1 before it is scaled to degrees.
            if (H < 0.0f ) H+= (float)1;
            if(H > 1.0f ) H-= (float)1;
        }

        final int[] hsl = { 0,0,0 };
        hsl[0] = Math.round(H*360);
        hsl[1] = Math.round(S*100);
        hsl[2] = Math.round(L*100);

        return hsl;
    }
    public static String toXyzString(final int color){
        final float[] xyz = ColorUtils.rgbToXyz(Color.red(color), Color.green(color), Color.blue(color));
        return "XYZ(" + String.format("%.2f", xyz[0]) + ", " + String.format("%.2f", xyz[1]) + ", " + String.format("%.2f", xyz[2]) + ")";
    }
    public static float[] toHsv(final int color){
        return ColorUtils.rgbToHsv(Color.red(color), Color.green(color), Color.blue(color));
    }
    /**
     * Works on raw 0-255 channels. out[0] is hue in degrees, out[1] is saturation 0-1, and out[2]
     * is value as the max channel on 0-255, not 0-1. For (255,0,0): v = 255, s = 1 and hue =
     * (0-0)/255*60 = 0.
     */
    public static float[] rgbToHsv(final int r, final int g, final int b)
    {
        float min, max, delta;
        min = Math.min( r, Math.min( g, b ) );
        max = Math.max( r, Math.max( g, b ) );
        float[] out = new float[3];

        out[2] = max;				// v
        delta = max - min;
        if( max != 0 )out[1] = delta / max;        // s
        else {
            // r = g = b = 0
            out[1] = 0;
            out[0] = 0;
            return out;
        }
        if( r == max )
            out[0] = ( g - b ) / delta;    // between yellow & magenta
        else if( g == max )
            out[0] = 2 + ( b - r ) / delta;    // between cyan & yellow
        else
            out[0] = 4 + ( r - g ) / delta;    // between magenta & cyan
        out[0] *= 60;				// degrees
        // Negative results are moved into 0-360. For (255,0,128), (0-128)/255*60 is about -30.1,
        // which becomes 329.9.
        if( out[0] < 0 )
            out[0] += 360;
        return out;
    }
    /**
     * Expects hue in degrees and saturation and value on 0-1, clamping each to those ranges first,
     * so a value given on the 0-255 scale is treated as 1. Channels are truncated to ints 0-255.
     */
    public static int[] hsvToRgb( float h, final float s, final float v )
    {
        int r,g,b;
        h = Math.max( Math.min( h, 360 ), 0 );
        final float sat = Math.max( Math.min( s, 1 ), 0 );
        float val = Math.max( Math.min( v, 1 ), 0 );

        // Zero saturation is gray: all channels equal value times 255, so v = 0.5 gives 127.
        if(sat == 0) {
            val = val*255;
            r = (int)val;
            g = (int)val;
            b = (int)val;
        }
        else {
            // h = 360 wraps to 0 here, so the sector stays 0 to 5, and 5 is handled by the default
            // case.
            h = (h % 360) / 60;
            // i is the 60-degree sector; e.g. h=30, s=1, v=1 gives i=0, ff=0.5, t=0.5 and p=0,
            // which is (255,127,0) after truncation.
            final int i = (int) Math.floor(h);
            final float ff = h - i;
            final float p = val * (1 - sat);
            final float q = val * (1 - (sat * ff));
            final float t = val * (1 - (sat * (1 - ff)));

            float g1 = 0f, b1 = 0f, r1 = 0f;
            switch (i)
            {
                case 0:
                    r1 = val;
                    g1 = t;
                    b1 = p;
                    break;
                case 1:
                    r1 = q;
                    g1 = val;
                    b1 = p;
                    break;
                case 2:
                    r1 = p;
                    g1 = val;
                    b1 = t;
                    break;
                case 3:
                    r1 = p;
                    g1 = q;
                    b1 = val;
                    break;
                case 4:
                    r1 = t;
                    g1 = p;
                    b1 = val;
                    break;
                default:
                    r1 = val;
                    g1 = p;
                    b1 = q;
                    break;
            }

            r = (int) (r1 * 255);
            g = (int) (g1 * 255);
            b = (int) (b1 * 255);
        }

        final int[] rgb = new int[3];
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
        return rgb;
    }
    /**
     * Applies the sRGB transfer curve, then the linear sRGB-to-XYZ matrix for a D65 white, scaled
     * to 0-100. White gives each linear channel 100, so X = 95.05, Y = 100 and Z = 108.9, which
     * are the matrix row sums times 100.
     */
    public static float[] rgbToXyz(final int R, final int G, final int B)
    {
        final float[] xyz = { 0f,0f,0f };
        float var_R = ( R / (float)255 );        //R from 0 to 255
        float var_G = ( G / (float)255 );        //G from 0 to 255
        float var_B = ( B / (float)255 );        //B from 0 to 255
        // At or below 0.04045 the curve is linear and divides by 12.92; above that, the 2.4 power
        // curve applies.
        if ( var_R > 0.04045 ) var_R = (float) Math.pow(( ( var_R + 0.055 ) / 1.055 ), 2.4);
        else                   var_R = var_R / (float)12.92;
        if ( var_G > 0.04045 ) var_G = (float) Math.pow(( ( var_G + 0.055 ) / 1.055 ), 2.4);
        else                   var_G = var_G / (float)12.92;
        if ( var_B > 0.04045 ) var_B = (float) Math.pow(( ( var_B + 0.055 ) / 1.055 ), 2.4);
        else                   var_B = var_B / (float)12.92;
        var_R = var_R * 100;
        var_G = var_G * 100;
        var_B = var_B * 100;
        xyz[0] = 0.4124f * var_R + 0.3576f * var_G + 0.1805f * var_B;//X from 0 to 100
        xyz[1] = 0.2126f * var_R + 0.7152f * var_G + 0.0722f * var_B;//Y from 0 to 100
        xyz[2] = 0.0193f * var_R + 0.1192f * var_G + 0.9505f * var_B;//Z from 0 to 100
        return xyz;
    }
    public static String toLabString(final int color){
        final float[] lab = ColorUtils.rgbToLab(Color.red(color), Color.green(color), Color.blue(color));
        return "CIE-L*ab(" + String.format("%.2f", lab[0]) + ", " + String.format("%.2f", lab[1]) + ", " + String.format("%.2f", lab[2]) + ")";
    }
    /**
     * Returns {L*, a*, b*} relative to the same D65 white as rgbToXyz, so white gives about L* =
     * 100, a* = 0 and b* = 0.
     */
    public static float[] rgbToLab(final int R, final int G, final int B)
    {
        final float[] lab = { 0.0f, 0.0f, 0.0f };
        final float epsilon = 0.008856f;

        final float Xr	= 95.047f;    // reference white D65
        final float Yr	= 100.0f;
        final float Zr	= 108.883f;

        final float xyz[] = ColorUtils.rgbToXyz( R,G,B );

        final float xr = xyz[0] / Xr;
        final float yr = xyz[1] / Yr;
        final float zr = xyz[2] / Zr;

        final float fX;
        final float fY;
        final float fZ;

        // Ratios at or below epsilon use the linear segment 7.787x + 16/116 instead of the cube
        // root. Black gives fY = 16/116, so L* = 116*16/116 - 16 = 0.
        if (xr > epsilon)  fX =  (float) Math.pow( xr, 1/3.0 );
        else               fX = (float) (7.787f * xr + 16.0 / 116.0);

        if (yr > epsilon)  fY =  (float) Math.pow( yr, 1/3.0 );
        else               fY = (float) (7.787f * yr + 16.0 / 116.0);

        if (zr>epsilon)    fZ =  (float) Math.pow( zr, 1/3.0 );
        else               fZ = (float) (7.787f * zr + 16.0 / 116.0);

        // a* compares X with Y and b* compares Y with Z on the compressed scale.
        final float labA = (fX - fY) * 500;
        final float labL = (116.0f * fY) - 16.0f;
        final float labB = (fY - fZ) * 200;

        lab[0] = labL;
        lab[1] = labA;
        lab[2] = labB;
        return lab;
    }
    /**
     * Computes Hunter Lab from XYZ with fixed factors. L = 10*sqrt(Y), so white (Y = 100) gives L
     * = 100.
     */
    public static float[] rgbToHunterLab(final int r, final int g, final int b)
    {
        final double ka = 17.5;
        final double kb = 7.0;
        final double xScale = 1.02;
        final double zScale = 0.847;

        final double lScale   = 10.0;
        final float[] hl = { 0f,0f,0f };

        final float[] xyz = ColorUtils.rgbToXyz( r,g,b );
        hl[0] = (float) (lScale * Math.sqrt( xyz[1] ));
        hl[1] = (float) (ka * (( xScale * xyz[0] - xyz[1] ) / Math.sqrt( xyz[1] )));
        hl[2] = (float) (kb * (( xyz[1] - zScale * xyz[2] ) / Math.sqrt( xyz[1] )));

        // Black gives Y = 0, which makes a and b 0/0 = NaN; these checks turn any NaN into 0.
        if ( Float.isNaN( hl[0] ) )hl[0] = 0;
        if ( Float.isNaN( hl[1] ) )hl[1] = 0;
        if ( Float.isNaN( hl[2] ) )hl[2] = 0;

        return hl;
    }
    /**
     * Euclidean distance in RGB, ignoring alpha. It ranges from 0 to sqrt(3*255^2), about 441.67
     * between black and white.
     */
    public static double colorDistance(final int color1, final int color2){
        final int red = Color.red(color1);
        final int green = Color.green(color1);
        final int blue = Color.blue(color1);
        return Math.sqrt(Math.pow(Color.red(color2) - red, 2) + Math.pow(Color.green(color2) - green, 2) + Math.pow(Color.blue(color2) - blue, 2));
    }
    public static double normalizedColorDistance(final int c1, final int c2){
        double result = 0;
        try{
            // Divides by that maximum, so black against white gives 1.0 and identical colors give
            // 0.
            result = ColorUtils.colorDistance(c1, c2) / Math.sqrt(3 * 255 * 255);
        }catch(Exception colorDistanceException){}
        return result;
    }
    public static boolean isLight(final int color) {
        return !isDark(color);
    }
    /**
     * The 0.5 threshold counts as dark; e.g. (100,100,100) gives about 0.39.
     */
    public static boolean isDark(final int color) {
        return ColorUtils.getLuminance(color) <= 0.5;
    }
    /**
     * Weights the 0-255 channels by 0.299, 0.587 and 0.114 and divides by 255. White gives 1.0 and
     * pure green about 0.587.
     */
    public static double getLuminance(final int color) {
        return (0.299 * Color.red(color)
                + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255.0;
    }
    /**
     * Scales each channel by 1-fraction, rounds, clamps to 0-255 and keeps alpha. A channel of 200
     * with fraction 0.25 gives 150, and any fraction above 1 clamps every channel to 0.
     */
    public static int darken(final int color, final double fraction) {
        int red =  (int) Math.round(Color.red(color) * (1.0 - fraction));
        int green = (int)Math.round(Color.green(color) * (1.0 - fraction));
        int blue =  (int)Math.round(Color.blue(color) * (1.0 - fraction));
        if (red < 0)red = 0;else if (red > 255) red = 255;
        if (green < 0)green = 0;else if (green > 255) green = 255;
        if (blue < 0) blue = 0;else if (blue > 255) blue = 255;
        return Color.argb(Color.alpha(color), red, green, blue);
    }
    /**
     * Scales each channel by 1+fraction and clamps it, so a zero channel stays zero and black
     * cannot be lightened. A channel of 200 with fraction 0.5 gives 300, which is clamped to 255.
     */
    public static int lighten(final int color, final double fraction) {
        int red = (int) Math.round(Color.red(color) * (1.0 + fraction));
        int green = (int)Math.round(Color.green(color) * (1.0 + fraction));
        int blue = (int)Math.round(Color.blue(color) * (1.0 + fraction));
        if (red < 0)red = 0;else if (red > 255) red = 255;
        if (green < 0)green = 0;else if (green > 255) green = 255;
        if (blue < 0) blue = 0;else if (blue > 255) blue = 255;
        return Color.argb(Color.alpha(color), red, green, blue);
    }
    /**
     * Expands and splits the hex string, then parses each pair in base 16, so "#F00" gives
     * RGB(255,0,0).
     */
    public static String hexToRgbString(final String hexinput){
        final String[] components = ColorUtils.parseHexComponents(hexinput);
        return "RGB(" + (ColorUtils.hexToInt(components[0])) + ","
                + (ColorUtils.hexToInt(components[1])) + ","
                + (ColorUtils.hexToInt(components[2]))
                + ")";
    }
    /**
     * Prints each channel as a 0-1 fraction with two decimals, so 128 gives 0.50. String.format
     * uses the default locale, so the decimal separator may differ.
     */
    public static String toRgbString(final int color) {
        final float red = Color.red(color) / 255.0f;
        final float green = Color.green(color) / 255.0f;
        final float blue = Color.blue(color) / 255.0f;
        return "RGB(" + String.format("%.2f", red) + ", " + String.format("%.2f", green) + ", " + String.format("%.2f", blue) + ")";
    }
    public static String toHslString(final int color){
        final int[] hsl = ColorUtils.rgbToHsl(Color.red(color), Color.green(color), Color.blue(color));
        return "HSL(" + hsl[0] + "\u00B0, " + hsl[1] + "%, " + hsl[2] + "%)";
    }
    public static String toHunterLabString(final int color){
        final float[] hunterLab = ColorUtils.rgbToHunterLab(Color.red(color), Color.green(color), Color.blue(color));
        return "Hunter-Lab(" + String.format("%.2f", hunterLab[0]) + ", " + String.format("%.2f", hunterLab[1]) + ", " + String.format("%.2f", hunterLab[2]) + ")";
    }
    /**
     * rgbToHsv leaves value on 0-255, so it is multiplied by 100 and divided by 255 here, while
     * saturation on 0-1 only needs multiplying by 100. For (255,0,0) this gives 0 degrees, 100%
     * and 100%.
     */
    public static String toHsvString(final int color){
        final float[] hsv = ColorUtils.toHsv(color);
        return "HSV(" + (Math.round(hsv[0])) + "\u00B0, " + Math.round((hsv[1] * 100)) + "%, " + (Math.round((hsv[2] * 100) / 255)) + "%)";
    }
}

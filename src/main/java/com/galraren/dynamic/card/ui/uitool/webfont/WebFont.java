/*
 * Loads icon fonts from config/webfont under the current path and turns icon names into the
 * characters to display. A ttf is registered with Font.loadFont, and its css is parsed line by
 * line into a map from class name to an escape text. These results live in static maps keyed by
 * the ttf file name. getWebFont and the getCharacter overloads read those maps, so a font must be
 * loaded through loadFont or loadFonts before it is used. unicode2string turns the stored escape
 * into the real character.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.text.Font;

/**
 * 加载webfont字体，可以批量添加字体Icon
 * ttf和css放在config-->webfont目录下，使用loadFont或loadFonts方法加载ttf和css.
 */
public class WebFont{

    /**
     * Set by the latest loadTTF call, including the one inside loadFont; loadFonts leaves it
     * unchanged.
     */
    public static Font webFont;

    /**
     * 字体家族，字体ttf和css等此类文件都在这个管理。避免程序每次都要加载
     */
    protected static Map<String, String> fontMap = new HashMap<>();
    /**
     * Keyed by the ttf name exactly as passed to loadFont or loadFonts; each value maps a css
     * class name such as fa-group to its escape text.
     */
    protected static Map<String, Map<String,String>> fontMaps = new HashMap<>();
    /**
     * Loaded Font objects under the same ttf keys; Font.loadFont returns null for a file it cannot
     * load, and that null is stored.
     */
    protected static Map<String,Font> fontFamilies = new HashMap<>();


    /**
     * 获取Icon对象
     * @return
     */
    public static Font getWebFont(){
        return webFont;
    }


    /**
     * 获取Icon对象
     * @return
     */
    public static Font getWebFont(String name){
        // Appends .ttf when absent, so fa and fa.ttf look up the same key; a font not yet loaded
        // gives null.
        if(!name.endsWith(".ttf"))
            name += ".ttf";
        return fontFamilies.get(name);
    }

    /**
     * 获取Icon对象
     * @return
     */
    public static Font getWebFont(FontType type){
        String val = type.getValue();
        if(!val.endsWith(".ttf"))
            val += ".ttf";
        return fontFamilies.get(val);
    }

    public static boolean isLoad(){
        return !FxmlUtil.isEmpty(webFont);
    }

    public static boolean isLoad(String fontName){
        // A font counts as loaded only when its css map has at least one entry, so a css that
        // parsed to nothing lets loadFont run again.
        if(!fontName.endsWith(".ttf"))
            fontName += ".ttf";
        Map<String,String> webFont = fontMaps.get(fontName);
        if(!FxmlUtil.isEmpty(webFont) && !webFont.isEmpty()){
            return true;
        }
        return false;
    }


    //根据名字获取字体对应的code
    public static String getCharacter(String name){
        // Reads fontMap, which holds only the map from the most recent loadFont; an unknown name
        // gives null and so an empty string.
        return unicode2string(fontMap.get(name));
    }
    public static String getCharacter(String selectFont, String name){
        if(!selectFont.endsWith(".ttf"))
            selectFont += ".ttf";
        // The font must be loaded first, because an unknown font gives a null map here and the
        // chained get then throws.
        return unicode2string(fontMaps.get(selectFont).get(name));
    }

    public static String getCharacter(FontType type, String name){
        String val = type.getValue();
        if(!val.endsWith(".ttf"))
            val += ".ttf";
        return unicode2string(fontMaps.get(val).get(name));
    }

    /**
     * 仅仅加载字体和css，并不会将其设置到指定组件中，所以使用的时候就是数据对应关系
     * @param font
     * @param css
     * @throws Exception
     */
    public static void loadFont(String font, String css) throws Exception{
        // Skips both the ttf and the css when isLoad already finds a non-empty map for the font.
        if(isLoad(font)) {
            return;
        }
        loadTTF(font);
        // Replaces fontMap, so the one-argument getCharacter follows whichever font loadFont
        // handled last.
        fontMap = loadCss(css);
        fontMaps.put(font,fontMap);
    }

    /**
     * 加载多个字体文件
     * @param files
     */
    public static void loadFonts(List<FontFile> files) throws Exception{
        // An empty list does nothing; unlike loadFont, fonts already loaded are loaded again, and
        // fontMap and webFont are not touched.
        if(files.isEmpty())
            return;
        for (FontFile file: files){
            String font = file.getTtfName();
            String css = file.getCssName();
            String path = new File(Util.getCurrentPath()+File.separator+"config"+ File.separator+"webfont"+File.separator+font).toURI().toString();
            fontFamilies.put(font,Font.loadFont(path,-1));
            fontMaps.put(font, loadCss(css));
        }
    }

    /**
     * 加载字体的ttf
     * @param ttfName
     */
    public static void loadTTF(String ttfName){
        String path = new File(Util.getCurrentPath()+File.separator+"config"+File.separator+"webfont"+File.separator+ttfName).toURI().toString();
        webFont = Font.loadFont(path,-1);
        fontFamilies.put(ttfName,webFont);
    }

    /**
     * 16进制转换成中文，空值返回空串
     * @param hex
     * @return
     */
    public static String unicode2string(String hex){
        // The literal text null is treated as empty too.
        if(Util.isEmpty(hex) || "null".equals(hex))
            return "";
        List<String> strList = new ArrayList<>();
        //用正则表达式筛选出来符合要求的字符串
        String regex = "\\\\u[0-9,a-z,A-Z]{4}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(hex);
        while (m.find()) {
            strList.add(m.group());
        }
        int begin = 2;
        //将unicode的字转换为字符串，并替换到原先的字符串中
        for(int i=0;i<strList.size();i++){
            // Skips the backslash and the u and parses the next four characters as hex, so
            // backslash, u, 0041 becomes A; replace swaps every occurrence, so a repeated escape
            // in the list finds nothing left to replace.
            String u = strList.get(i).substring(begin,begin+4);
            char c = (char) Integer.parseInt(u,16);
            hex = hex.replace(strList.get(i),String.valueOf(c));
        }
        return hex;
    }


    /**
     * 加载fontAwesome.css,如果有其他css资源也可以使用此方法
     * @param url
     * @throws Exception
     */
    public static Map<String,String> loadCss(String url) throws Exception{
        Map<String,String> fonts = new HashMap<>();
        String fontAwesomeCss =  Util.getCurrentPath()+File.separator+"config"+File.separator+"webfont" + File.separator+url;
        //解析文件
        if (Util.isEmpty(fontAwesomeCss)) {
            throw new Exception("The path can not be null");
        }
        File fontAwesomeFile = new File(fontAwesomeCss);
        if (!fontAwesomeFile.exists()) {
            throw new FileNotFoundException("The file is not exist");
        }

        if (!fontAwesomeFile.getName().endsWith(".css")) {
            throw new Exception("Error file type");
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(fontAwesomeFile));
            String result = null;
            // Two-state parser flag: 0 waits for a selector line, 1 waits for that selector's
            // content line.
            int key = 0;
            String preFont = "";
            String font = "";
            while ((result = in.readLine()) != null) {
                result = replaceCharacter(result);
                if (Util.isEmpty(result)) {
                    continue;
                }
                //如果key等于1，说明已经拿到.fa-XXX样式定义的定义,获取字体position
                if (key == 1) {
                    // After whitespace removal, a line such as content:"\f0c0"; matches; the text
                    // between the first backslash and the last quote, f0c0, is stored as
                    // backslash, u, f0c0 under the selector name.
                    if (match(result, "^content.*\\:.*\\;$")) {
                        //拿到字体unicode
                        font = result.substring(result.indexOf("\\") + 1, result.lastIndexOf("\""));
                        fonts.put(preFont, "\\u" + font);
                        key = 0;
                    }
                }
                //首先拿到key = 1需要满足的条件，类似：.fa-group:before {
                if (key == 0) {
                    if (match(result, "^\\..*\\:.*\\{$")) {
                        //key = 1时主要有两个作用：一个是将key重置为1，一个是获取字符.fa-XXX的样式定义名字
                        key = 1;
                        // For .fa-group:before{ the name is fa-group, the text between the leading
                        // dot and the last colon.
                        preFont = result.substring(1,result.lastIndexOf(":"));
                    }
                }
            }
            return fonts;
        } catch (IOException e) {
            // Rethrows as a new IOException that names the file path.
            throw new IOException(
                    "Failed to parse css file to [" + fontAwesomeCss + "]");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new IOException("Failed to close stream");
                }
            }
        }
    }

    /**
     * 替换特殊字符
     *
     * @param value
     * @return
     */
    protected static String replaceCharacter(String value) {
        // The first alternative already matches all whitespace, so every space, tab and line break
        // is removed, even inside values: .fa-x:before { becomes .fa-x:before{.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(value);
        return m.replaceAll("");
    }

    /**
     * 字符串是否匹配指定的正则
     *
     * @param value
     * @param reg
     * @return
     */
    protected static boolean match(String value, String reg) {
        // Uses matches(), so the whole line must fit the pattern.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(value);
        return m.matches();
    }

}

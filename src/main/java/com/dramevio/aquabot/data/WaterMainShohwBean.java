package com.dramevio.aquabot.data;

/** One reading on the main screen: name, icon resource, value text and progress in percent. */
public class WaterMainShohwBean {
    private final String typeName;
    private final int typeImg;
    private final String typeValue;
    private final int progress;

    public WaterMainShohwBean(String typeName, int typeImg, String typeValue, int progress) {
        this.typeName = typeName;
        this.typeImg = typeImg;
        this.typeValue = typeValue;
        this.progress = progress;
    }

    public String getTypeName() { return typeName; }
    public int getTypeImg() { return typeImg; }
    public String getTypeValue() { return typeValue; }
    public int getProgress() { return progress; }
}

/*
 * Mirrors the WaterBean table one field per column, with the same names, and keeps every value as
 * a String, including the integer key pkid. Callers parse numbers themselves.
 */
package com.dramevio.aquabot.data;

/** One stored reading, a row of the WaterBean table (every column is text). */
public class WaterBean {
    /**
     * When DrawerMainActivity writes a row, mac holds the device address, screateTime follows
     * DateUtil.PATTERN and isUpload is the text "false"; the address, lng, lat and sensornum
     * columns are left unset.
     */
    private String pkid, name, address, lng, lat, mac, cl, ph, orp, tds, temperature, screateTime, battery, isUpload, sensornum, muuid;

    public String getPkid() { return pkid; }
    public void setPkid(String pkid) { this.pkid = pkid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getCl() { return cl; }
    public void setCl(String cl) { this.cl = cl; }
    public String getPh() { return ph; }
    public void setPh(String ph) { this.ph = ph; }
    public String getOrp() { return orp; }
    public void setOrp(String orp) { this.orp = orp; }
    public String getTds() { return tds; }
    public void setTds(String tds) { this.tds = tds; }
    public String getTemperature() { return temperature; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public String getScreateTime() { return screateTime; }
    public void setScreateTime(String screateTime) { this.screateTime = screateTime; }
    public String getBattery() { return battery; }
    public void setBattery(String battery) { this.battery = battery; }
    public String getIsUpload() { return isUpload; }
    public void setIsUpload(String isUpload) { this.isUpload = isUpload; }
    public String getSensornum() { return sensornum; }
    public void setSensornum(String sensornum) { this.sensornum = sensornum; }
    public String getMuuid() { return muuid; }
    public void setMuuid(String muuid) { this.muuid = muuid; }
}

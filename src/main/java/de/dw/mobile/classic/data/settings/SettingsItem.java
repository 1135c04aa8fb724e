package de.dw.mobile.classic.data.settings;

/** A row of the classic settings overview: its title, its current value (may be null) and what it sets. */
public class SettingsItem {
    public enum SettingType {
        LANGUAGE, TV_CHANNEL, LIVESTREAM_QUALITY, CONTACT, DATAPROTECTION, PUSH, BETA, APPVERSION
    }

    private final String settingName;
    private String settingValue;
    private final SettingType settingType;

    public SettingsItem(String name, String value, SettingType type) {
        settingName = name;
        settingValue = value;
        settingType = type;
    }

    public String getSettingName() {
        return settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String value) {
        settingValue = value;
    }

    public SettingType getSettingType() {
        return settingType;
    }
}

/*
 * Holds the current conditions that ForecastParser parses for one city. Fields missing from the
 * reply keep their Java defaults of 0, false or null, so a zero humidity or pressure may mean the
 * value was absent rather than measured. It has no behavior beyond get and set.
 */
package com.nd.hilauncherdev.weather.provider.data.model;

public class CurrentWeather {

    /**
     * Observation time in milliseconds, from the reply's epoch seconds times 1000.
     */
    private long time;
    private String weatherText;
    private int weatherIcon;
    private boolean dayTime;
    /**
     * Both temperatures hold Celsius and Fahrenheit values read separately from the reply; a value
     * that failed to parse holds -1000.
     */
    private Temperature temperature;
    private Temperature realFeelTemperature;
    private float humidity;
    /**
     * Metric wind speed only, taken from the Speed.Metric value.
     */
    private float windSpeed;
    /**
     * Localized direction text from the reply, not an angle.
     */
    private String windDirection;
    /**
     * The UV index number; its text is read only when this number is present.
     */
    private int uvIndex;
    private String uvIndexText;
    /**
     * Metric visibility, and below it metric pressure.
     */
    private float visibility;
    private float pressure;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * ForecastParser sets this to the requested city id.
     */
    private String summary;

    public static CurrentWeather create() {
        return new CurrentWeather();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public boolean isDayTime() {
        return dayTime;
    }

    public void setDayTime(boolean dayTime) {
        this.dayTime = dayTime;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public Temperature getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public void setRealFeelTemperature(Temperature realFeelTemperature) {
        this.realFeelTemperature = realFeelTemperature;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getUvIndexText() {
        return uvIndexText;
    }

    public void setUvIndexText(String uvIndexText) {
        this.uvIndexText = uvIndexText;
    }

    public float getVisibility() {
        return visibility;
    }

    public void setVisibility(float visibility) {
        this.visibility = visibility;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}

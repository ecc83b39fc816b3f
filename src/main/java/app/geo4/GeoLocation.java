package app.geo4;

import java.math.BigDecimal;

/**
 * No range check, so latitudes beyond ±90 are accepted.
 */
public class GeoLocation {
    private BigDecimal latitude;
    private BigDecimal longitude;

    // Constructor for Latitude and Longitude
    public GeoLocation(String latitude, String longitude) {
        // Convert String to BigDecimal
        this.latitude = new BigDecimal(latitude);
        // Keeps the text exactly, so "12.50" keeps scale 2. Malformed text throws
        // NumberFormatException.
        this.longitude = new BigDecimal(longitude);
    }

    // Function to get Latitude as BigDecimal
    public BigDecimal getLatitude() {
        return latitude;
    }

    // Function to get Longitude as BigDecimal
    public BigDecimal getLongitude() {
        return longitude;
    }

    // Function to set Latitude and Longitude as BigDecimal
    public void setLocation(String latitude, String longitude) {
        this.latitude = new BigDecimal(latitude);
        this.longitude = new BigDecimal(longitude);
    }

    // Function to set Latitude and Longitude as BigDecimal
    public void setLocation(double latitude, double longitude) {
        // Uses the double's shortest decimal form, so 0.1 stays 0.1.
        this.latitude = BigDecimal.valueOf(latitude);
        this.longitude = BigDecimal.valueOf(longitude);
    }

    // Constructor to initialize with double values
    public GeoLocation(double latitude, double longitude) {
        this.latitude = BigDecimal.valueOf(latitude);
        this.longitude = BigDecimal.valueOf(longitude);
    }
}

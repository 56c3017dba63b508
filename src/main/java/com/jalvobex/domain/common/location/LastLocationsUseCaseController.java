/*
 * Keeps a per-country list of recently used locations on disk, newest first and capped at eight.
 * Reads reload the LastLocations object from FilePersistence when one is stored and otherwise fall
 * back to the lastLocations field. addLastLocations loads the object, removes the first matching
 * entry, trims the oldest when eight or more remain, inserts the new location at the front and
 * stores the whole object back. removeLocationList clears both the field and the stored copy.
 */
package com.jalvobex.domain.common.location;

import com.jalvobex.domain.common.SingletonCommon;
import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.LastLocations;
import com.jalvobex.mobile.model.entities.v4.common.Location;
import com.jalvobex.mobile.model.entities.v4.common.response.AutocompleteLocationsResponse;

import java.util.List;

public class LastLocationsUseCaseController implements LastLocationsUseCase {
    LastLocations lastLocations;
    FilePersistence persistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());

    
    private LastLocations getLastLocations() {
        // When nothing is stored, the field keeps its earlier value, so a value cached by a
        // previous call is returned; it is null on a fresh instance or after removeLocationList.
        if (persistence.isEntityPersisted(LastLocations.class)) {
            lastLocations = (LastLocations) persistence.loadObject(LastLocations.class);
        }
        return lastLocations;
    }
    
    @Override
    public List<Location> getLastLocationsByCountryID(String countryID) {
        lastLocations = getLastLocations();
        if (lastLocations != null) return lastLocations.getLastLocationsByCountryID(countryID);
        // Returns null, not an empty list, when no LastLocations exists.
        return null;
    }

    @Override
    public void addLastLocations(Location location, String countryID) {
        
        if (persistence.isEntityPersisted(LastLocations.class)) lastLocations = (LastLocations) persistence.loadObject(LastLocations.class);
        lastLocations = addLocationToList(location, lastLocations, countryID);
        
        persistence.storeObject(lastLocations);
    }
    
    private LastLocations addLocationToList(Location location, LastLocations lastLocations, String countryID) {
        
        // First remove the Location from the list to avoid duplicates.
        if (lastLocations == null) lastLocations = new LastLocations();
        lastLocations = removeLocation(location, lastLocations, countryID);
        
        // If there are 8 or more lastLocations, remove the last one.
        if (lastLocations.getLastLocationsByCountryID(countryID) != null && lastLocations.getLastLocationsByCountryID(countryID).size() >= 8) {
            // Trimming runs after the duplicate is removed, so a full list stays at eight. With
            // entries A to H, adding a new X drops H and gives X, A to G. Re-adding C only moves
            // it to the front, giving C, A, B, D to H.
            lastLocations = removeLocationFromEnd(lastLocations, countryID);
        }
        
        return addNewLocation(location, lastLocations, countryID);
    }
    
    private LastLocations removeLocation(Location location, LastLocations lastLocations, String countryID) {
        List<Location> list = lastLocations.getLastLocationsByCountryID(countryID);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Location currentLocation = list.get(i);
                // Only the first match is removed; any further duplicates already in the list
                // remain.
                if (areSameLocations(currentLocation, location)) {
                    list.remove(i);
                    return lastLocations;
                }
            }
        }
        return lastLocations;
    }
    
    private boolean areSameLocations(Location location1, Location location2) {
        // Two locations match when they share a non-null ID and the same type, or when the first
        // has a non-null geoposition address equal to the second's; the address check needs user
        // locations on both.
        return sameLocationIDs(location1, location2) || sameCoordinatesAddress(location1, location2);
    }
    
    private boolean sameCoordinatesAddress(Location location1, Location location2) {
        return location1.getUserLocation() != null && location1.getUserLocation().getGeopositionAddress() != null &&
                location2.getUserLocation() != null && location1.getUserLocation().getGeopositionAddress().equals(location2.getUserLocation().getGeopositionAddress());
    }
    
    private boolean sameLocationIDs(Location location1, Location location2) {
        return location1.getId() != null && location1.getId().equals(location2.getId()) && location1.getType() == location2.getType();
    }
    
    private LastLocations removeLocationFromEnd(LastLocations lastLocations, String countryID) {
        // Get the list by countryID
        List<Location> list = lastLocations.getLastLocationsByCountryID(countryID);
        if (list != null && list.size() > 0) {
            // The last element is the oldest, because new locations are always inserted at index
            // 0.
            list.remove(list.size()-1);
        }
        return lastLocations;
    }
    
    private LastLocations addNewLocation(Location location, LastLocations lastLocations, String countryID) {
        // Get the list by countryID
        List<Location> list = lastLocations.getLastLocationsByCountryID(countryID);
        if (list != null) {
            // Add new location in first position
            list.add(0, location);
        } else {
            // No list for this country yet: create a response holding the location and put it in the map.
            AutocompleteLocationsResponse autocompleteResponse = new AutocompleteLocationsResponse();
            // Relies on a newly built response already holding a list to add to.
            autocompleteResponse.getLocations().add(location);
            lastLocations.getLocationsMap().put(countryID, autocompleteResponse);
        }
        return lastLocations;
    }

    @Override
    public Location getLastLocationByCountry(String countryID) {
        
        if (persistence.isEntityPersisted(LastLocations.class)) lastLocations = (LastLocations) persistence.loadObject(LastLocations.class);
        if (lastLocations != null && lastLocations.getLastLocationsByCountryID(countryID) != null && lastLocations.getLastLocationsByCountryID(countryID).size() > 0) {
            // Index 0 is the most recently added location for the country.
            return lastLocations.getLastLocationsByCountryID(countryID).get(0);
        } else return null;
    }

    public boolean removeLocationList() {
        lastLocations = null;
        // Returns the result of deleteObject when a copy is stored, and false when nothing was
        // persisted; the field is cleared in both cases.
        if (persistence.isEntityPersisted(LastLocations.class)) return persistence.deleteObject(LastLocations.class);
        return false;
    }
}

package bid

/**
 * Last fuel levels of the truck and of its refrigerator with the dates they were fixed, as the map
 * screen shows them; a level that could not be loaded stays null.
 */
class LastFuelVolumes {
    var fuelVolume: Double? = null
    var fuelVolumeDate: String? = null
    var refrigeratorFuelVolume: Double? = null
    var refrigeratorFuelVolumeDate: String? = null
}

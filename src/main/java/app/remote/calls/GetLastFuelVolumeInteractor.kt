/*
 * Builds one LastFuelVolumes from two MapRepository calls, the last fuel volume and the
 * refrigerator fuel level, copying each reading's volume and date into its own pair of fields.
 */
package app.remote.calls

import bid.LastFuelVolumes
import repository.MapRepository
import util.either.BaseTypeNoneParamsUseCase

class GetLastFuelVolumeInteractor : BaseTypeNoneParamsUseCase<LastFuelVolumes>() {

    override suspend fun doWork(): LastFuelVolumes {
        val loadedBid = LastFuelVolumes()
        val lastFuelVolume = MapRepository.instance.onGetLastFuelVolume()
        val onGetRefrigeratorFuelLevel = MapRepository.instance.onGetRefrigeratorFuelLevel()
        // Each result is used only if it is Right; a failed call leaves its pair of fields at the
        // new object's defaults, and the other reading is still copied.
        if (lastFuelVolume.isRight) {
            val lastFuelVolume = lastFuelVolume.right
            loadedBid.fuelVolume = lastFuelVolume.fuelVolume
            loadedBid.fuelVolumeDate = lastFuelVolume.fuelVolumeDate
        }
        if (onGetRefrigeratorFuelLevel.isRight) {
            val lastFuelVolume = onGetRefrigeratorFuelLevel.right
            loadedBid.refrigeratorFuelVolume = lastFuelVolume.fuelVolume
            loadedBid.refrigeratorFuelVolumeDate = lastFuelVolume.fuelVolumeDate
        }
        return loadedBid
    }
}

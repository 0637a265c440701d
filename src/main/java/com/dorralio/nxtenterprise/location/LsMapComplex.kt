package com.dorralio.nxtenterprise.location

/*
Pairs a location VM with the map view it drives; both must refer to the same map model.
*/
class LsMapComplex(locationVM: LsLocationVM, mapView: LsAbstractMapView<*, *>) {

    val mapView: LsAbstractMapView<*, *> = mapView
    val locationVM: LsLocationVM = locationVM

    init {
        // the location VM and the map view must share the same map model
        if (locationVM.mapVm.model != this.mapView.vm.model)
            // Thrown from the constructor, so no LsMapComplex exists with a mismatched pair;
            // comparison uses equals.
            throw IllegalArgumentException("In LsMapComplex, the location VM and the map view must share the same map model")
    }
}

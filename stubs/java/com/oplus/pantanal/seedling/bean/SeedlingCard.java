// Stand-in for the seedling SDK's SeedlingCard, which cannot be had: one card the host shows for the
// app, named by its service id.
package com.oplus.pantanal.seedling.bean;

public class SeedlingCard {
    private final String serviceId;

    public SeedlingCard(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String toString() {
        return "SeedlingCard(serviceId=" + serviceId + ")";
    }
}

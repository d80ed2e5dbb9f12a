/*
 * Holds a detail record as a tree of mutable property objects: the outer object carries code,
 * message and one DataBean, which groups its fields into nested beans and lists of forms, dynamics
 * and building cells. Every class here implements Serializable, so the whole tree can go through
 * Java object serialization. No class declares serialVersionUID, so the JVM derives one from each
 * class's shape, and adding or removing a property breaks reading back bytes written before the
 * change. Most properties start as null and a few start as 0, 0.0 or false, so readers must check
 * for null before use.
 */
package com.fensara.fangdinghui.bean

import java.io.Serializable
import java.math.BigDecimal

class XinFangDetailsM : Serializable {
     var code: String? = null
     var message: String? = null
     /**
      * Nothing here ties this to code or message; data can be null whatever code holds.
      */
     var data: DataBean? = null

    /**
     * Nested types must stay Serializable: serializing the outer object writes each non-null
     * field, and a non-Serializable value throws NotSerializableException at write time.
     */
    class DataBean : Serializable {
        var id: Int? = null
        var customerId: Int? = null
        var cityId: Int? = null
        var city: String? = null
        var townId: Int? = null
        var town: String? = null
        var regionId: Int? = null
        var region: String? = null
        var estate: String? = null
        var customerName: String? = null
        var dealStatus: Int? = null
        /**
         * BigDecimal keeps exact decimals, but equals also compares scale, so 90.0 and 90.00 are
         * unequal; compare with compareTo. Nothing here enforces minArea <= maxArea.
         */
        var maxArea: BigDecimal? = null
        var minArea: BigDecimal? = null
        var referUnitPrice: BigDecimal? = null
        var referTotalPrice: BigDecimal? = null
        var firstImg: String? = null
        var modelImg: String? = null
        var title: String? = null
        var titleDetail: String? = null
        /**
         * A missing coordinate stays 0.0, so it looks the same as a real 0.0 longitude or
         * latitude.
         */
        var longitude: Double = 0.0
        var latitude: Double = 0.0
        var distance: BigDecimal? = null
        /**
         * Defaults to false rather than null, so an absent value reads as false.
         */
        var watch: Boolean = false
        var basic: BasicBean? = null
        var sellBasic: SellBasicBean? = null
        var estateBasic: EstateBasicBean? = null
        var licenceBasic: LicenceBasicBean? = null
        var formNum: Int? = null
        var buildingCellBasic: BuildingCellBasicBean? = null
        var serviceTel: String? = null
        var callPhone: String? = null
        var callName: String? = null
        var icon: String? = null
        /**
         * Typed as ArrayList, unlike the other lists here, which are typed as List; for those, the
         * runtime list object must itself be Serializable or writing fails.
         */
        var contentImg: java.util.ArrayList<String>? = null
        var featurePointNames: List<String>? = null
        var forms: List<FormsBean>? = null
        var dynamics: List<DynamicsBean>? = null

        /**
         * Repeats several DataBean fields such as city, region, prices and area; the two copies
         * are separate properties and nothing here keeps them in step.
         */
        class BasicBean : Serializable {
            var id: Int? = null
            var customerId: Int? = null
            var customerName: String? = null
            var icon: String? = null
            var cityId: Int? = null
            var city: String? = null
            var townId: Int? = null
            var town: String? = null
            var regionId: Int? = null
            var region: String? = null
            var estateId: Int? = null
            var estate: String? = null
            var estateAlias: String? = null
            /**
             * Holds a numeric code beside its display name; the class does not check that the two
             * agree.
             */
            var dealStatus: Int? = null
            var dealStatusName: String? = null
            var referUnitPrice: BigDecimal? = null
            var referTotalPrice: BigDecimal? = null
            var purpose: Int? = null
            var purposeName: String? = null
            var address: String? = null
            var billingDate: String? = null
            var finish: Int? = null
            var finishName: String? = null
            var buildingType: Int? = null
            var buildingTypeName: String? = null
            var registration: Int? = null
            var developers: String? = null
            var ownership: Int? = null
            var ownershipName: String? = null
            var maxArea: BigDecimal? = null
            var minArea: BigDecimal? = null
            var longitude: Double = 0.0
            var latitude: Double = 0.0
            var push: Int? = null
        }

        class SellBasicBean : Serializable {
            /**
             * Non-null with a default of 0, unlike the nullable ids elsewhere, so an unset id
             * cannot be told apart from 0.
             */
            var id: Int = 0
            var newHouseId: Int? = null
            var dealStatus: Int? = null
            var dealStatusName: String? = null
            var sellAddress: String? = null
            var uptoDate: String? = null
            var recentlyDeliverDate: String? = null
            var buildingCellNum: Int? = null
            var formNum: Int? = null
        }

        class EstateBasicBean : Serializable {
            var id: Int? = null
            var newHouseId: Int? = null
            var totalArea: BigDecimal? = null
            var structureArea: BigDecimal? = null
            var plotRatio: BigDecimal? = null
            var greeningRatio: BigDecimal? = null
            var parkingRatio: String? = null
            var planBuilding: Int? = null
            var planHouse: Int? = null
            var propertyCompany: String? = null
            var propertyPrice: Int? = null
            var supplyHeating: Int? = null
            var supplyHeatingName: String? = null
            var supplyWater: Int? = null
            var supplyWaterName: String? = null
            var supplyElectricity: Int? = null
            var supplyElectricityName: String? = null
        }

        class LicenceBasicBean : Serializable {
            var id: Int? = null
            var newHouseId: Int? = null
            var licence: String? = null
            var licenceDate: String? = null
            var binding: String? = null
        }

        class BuildingCellBasicBean : Serializable {
            var id: Int? = null
            var contentImg: String? = null
            /**
             * Can be null or empty; callers that iterate it need to handle both.
             */
            var infos: List<InfosBean>? = null

            class InfosBean : Serializable {
                var id: Int = 0
                var households: Int? = null
                var floors: Int? = null
                var cell: Int? = null
                var buildingTypeName: String? = null
                var completionDate: String? = null
                var openingDate: String? = null
                /**
                 * Nullable like most counts here; convert with a default before doing arithmetic.
                 */
                var cellNum: Int? = null
            }
        }

        class FormsBean : Serializable {
            var id: Int = 0
            var formImg: String? = null
            var contentImg: String? = null
            var area: BigDecimal? = null
            var orientation: Int? = null
            var totalPrice: BigDecimal? = null
            var formTypeRoom: Int? = null
            var formTypeOffice: Int? = null
            var formType: String? = null
            var dealStatus: Int? = null
            var orientationName: String? = null
        }

        class DynamicsBean : Serializable {
            var id: Int = 0
            var content: String? = null
            var contentType: Int? = null
            var publicDate: String? = null
        }

        /**
         * Groups a list of image strings under one imgType and name, linked by newHouseId.
         */
        class ImgsBean : Serializable {
            var id: Int = 0
            var newHouseId: Int? = null
            var imgType: Int? = null
            var name: String? = null
            /**
             * Typed as List, so the list object placed here must itself be Serializable for the
             * enclosing object to serialize.
             */
            var contentImg: List<String>? = null
        }
    }
}

package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.lab.FuelType
import app.search2.PlaceCategory2 as PlaceCategory

object AttributeContentSingletons {
    internal val lambda1: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(8.dp)
        ) {
            val category = PlaceCategory.PARKING_LOT
            val dummyAttr = getDummyAttribute(category)
            AttributeContent(
                category = category,
                attribute = dummyAttr.toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
        }
    }

    /**
     * Stacks a gas-station block and an LPG-station block, so both fuel categories can be seen one
     * above the other.
     */
    internal val lambda2: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(8.dp)
        ) {
            val category = PlaceCategory.GAS_STATION
            val dummyAttr = getDummyAttribute(category)
            AttributeContent(
                category = category,
                attribute = dummyAttr.toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
            // The 26dp gap is the same value used between the blocks in lambda3, so the spacing
            // matches in both lambdas.
            Spacer(Modifier.height(26.dp))
            // This attribute is mapped with FuelType.LPG while fuelType stays Gasoline, so
            // AttributeContent receives a selected fuel that differs from the one the attribute
            // was built with.
            val category2 = PlaceCategory.LPG_STATION
            AttributeContent(
                category = category2,
                attribute = getDummyAttribute(category2).toDomain(FuelType.LPG),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
        }
    }

    /**
     * Draws five non-fuel categories in a fixed order: cafe, restaurant, mart, lodging and auto
     * repair shop. Four 26dp spacers separate them.
     */
    internal val lambda3: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(8.dp)
        ) {
            val category: PlaceCategory = PlaceCategory.CAFE
            val dummyAttr = getDummyAttribute(category)
            // Each block here follows the same pattern, with the attribute mapped with Gasoline to
            // match the fuelType argument.
            AttributeContent(
                category = category,
                attribute = dummyAttr.toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
            Spacer(Modifier.height(26.dp))
            val category2: PlaceCategory = PlaceCategory.RESTAURANT
            AttributeContent(
                category = category2,
                attribute = getDummyAttribute(category2).toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
            Spacer(Modifier.height(26.dp))
            val category3: PlaceCategory = PlaceCategory.MART
            AttributeContent(
                category = category3,
                attribute = getDummyAttribute(category3).toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
            Spacer(Modifier.height(26.dp))
            val category4: PlaceCategory = PlaceCategory.LODGING
            AttributeContent(
                category = category4,
                attribute = getDummyAttribute(category4).toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
            Spacer(Modifier.height(26.dp))
            val category5: PlaceCategory = PlaceCategory.AUTO_REPAIR_SHOP
            AttributeContent(
                category = category5,
                attribute = getDummyAttribute(category5).toDomain(FuelType.Gasoline),
                fuelType = FuelType.Gasoline,
                connectorTypeList = null
            )
        }
    }
}

/*
 * Reports to Hellgate.onPortalCreated once method_10363 on class_2424 has finished, passing the
 * shadowed field_11318 level cast to class_3218 and the field_11316 position.
 */
package gv666r.hellgate.mixin;

import gv666r.hellgate.Hellgate;

import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2424;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2424.class)
public class PortalShapeMixin {

    @Shadow
    @Final
    private class_1936 field_11318;

    @Shadow
    @Nullable
    private class_2338 field_11316;

    @Inject(method = "method_10363", at = @At("TAIL"))
    private void hellgate_onPortalCreated(CallbackInfo ci) {
        // The method_8608 check runs first and short-circuits. The cast and the report therefore
        // happen only when it returns false and when field_11316, which may be null, is set.
        if (!field_11318.method_8608() && field_11316 != null) {
            Hellgate.onPortalCreated((class_3218) field_11318, field_11316);
        }
    }
}

/*
 * Holds resource id arrays for three styled view types, plus each attribute's index into its
 * array. Code that reads styled attributes passes an array to request the values and uses an index
 * to pick one out; for example, CardView_cardCornerRadius = 3 selects the fourth entry of
 * CardView.
 */
package com.ss.union.game.sdk;

public final class R$styleable {
   /**
    * Indices follow the array order, not the order of these declarations: minWidth is 0 and
    * minHeight is 1.
    */
   public static final int CardView_android_minHeight = 1;
   public static final int CardView_android_minWidth = 0;
   public static final int CardView_cardBackgroundColor = 2;
   public static final int CardView_cardCornerRadius = 3;
   public static final int CardView_cardElevation = 4;
   public static final int CardView_cardMaxElevation = 5;
   public static final int CardView_cardPreventCornerOverlap = 6;
   public static final int CardView_cardUseCompatPadding = 7;
   public static final int CardView_contentPadding = 8;
   public static final int CardView_contentPaddingBottom = 9;
   public static final int CardView_contentPaddingLeft = 10;
   public static final int CardView_contentPaddingRight = 11;
   public static final int CardView_contentPaddingTop = 12;
   /**
    * The index constants must stay in step with these arrays, because a reordered array without
    * updated indices would read the wrong attribute.
    */
   public static final int[] CardView = new int[]{16843071, 16843072, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053};
   public static final int LGFormattedEditText_fet_clearDrawable = 0;
   public static final int LGFormattedEditText_fet_drawableGravity = 1;
   public static final int LGFormattedEditText_fet_drawablePadding = 2;
   public static final int LGFormattedEditText_fet_formatStyle = 3;
   public static final int LGFormattedEditText_fet_mark = 4;
   public static final int LGFormattedEditText_fet_mode = 5;
   public static final int LGFormattedEditText_fet_placeholder = 6;
   public static final int[] LGFormattedEditText = new int[]{2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061};
   public static final int WrapLineFlowLayout_alignCenter = 0;
   public static final int WrapLineFlowLayout_hSpacing = 1;
   public static final int WrapLineFlowLayout_vSpacing = 2;
   public static final int[] WrapLineFlowLayout = new int[]{2130903040, 2130903074, 2130903086};

   /**
    * The private constructor prevents instances, so only the static members are used.
    */
   private R$styleable() {
   }
}

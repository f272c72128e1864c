package mobile.fas.test;

public final class R {
    public static final class anim {
        public static final int hold=0x7f040000;
        public static final int slide_in_from_bottom=0x7f040001;
        public static final int slide_in_from_left=0x7f040002;
        public static final int slide_in_from_right=0x7f040003;
        public static final int slide_in_from_top=0x7f040004;
        public static final int slide_out_to_bottom=0x7f040005;
        public static final int slide_out_to_left=0x7f040006;
        public static final int slide_out_to_right=0x7f040007;
        public static final int slide_out_to_top=0x7f040008;
        public static final int slide_to_left=0x7f040009;
        public static final int translate=0x7f04000a;
        public static final int zoom_enter=0x7f04000b;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int app_background=0x7f050001;
        public static final int transparent=0x7f050000;
    }
    public static final class drawable {
        public static final int Black=0x7f020039;
        public static final int DGray=0x7f02003a;
        public static final int DOrchid=0x7f020043;
        public static final int DSBlue=0x7f02003f;
        public static final int Greenish=0x7f020037;
        public static final int LPink=0x7f02003c;
        public static final int MPurple=0x7f02003d;
        public static final int MidBlue=0x7f020047;
        public static final int MistyR=0x7f020041;
        public static final int PVR=0x7f020044;
        public static final int PeachP=0x7f020042;
        public static final int Purpish=0x7f020038;
        public static final int Seashell=0x7f02003b;
        public static final int Snow=0x7f020040;
        public static final int Thistle=0x7f02003e;
        public static final int White=0x7f020045;
        public static final int aliceblue=0x7f02004c;
        public static final int arrow_d_1=0x7f020000;
        public static final int arrow_d_2=0x7f020001;
        public static final int arrow_l_1=0x7f020002;
        public static final int arrow_l_2=0x7f020003;
        public static final int arrow_r_1=0x7f020004;
        public static final int arrow_r_2=0x7f020005;
        public static final int arrow_u_1=0x7f020006;
        public static final int arrow_u_2=0x7f020007;
        public static final int asb_t2=0x7f020008;
        public static final int bi=0x7f020009;
        public static final int chas=0x7f02000a;
        public static final int darkslateBlue=0x7f02004a;
        public static final int design=0x7f02000b;
        public static final int dragon=0x7f02000c;
        public static final int ff=0x7f02000d;
        public static final int flaggwall=0x7f02000e;
        public static final int gongy=0x7f02000f;
        public static final int gray22=0x7f02004d;
        public static final int greywall1=0x7f020010;
        public static final int hf=0x7f020011;
        public static final int hyo=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int init_black=0x7f020014;
        public static final int jang=0x7f020015;
        public static final int jangg=0x7f020016;
        public static final int jeong=0x7f020017;
        public static final int jungw=0x7f020018;
        public static final int kangd=0x7f020019;
        public static final int kimm=0x7f02001a;
        public static final int kimn=0x7f02001b;
        public static final int king=0x7f02001c;
        public static final int king1=0x7f02001d;
        public static final int kongh=0x7f02001e;
        public static final int leeh=0x7f02001f;
        public static final int leeho=0x7f020020;
        public static final int lees=0x7f020021;
        public static final int lightGray=0x7f020046;
        public static final int maga=0x7f020022;
        public static final int maga1=0x7f020023;
        public static final int more=0x7f020024;
        public static final int nadd=0x7f020025;
        public static final int next30=0x7f020026;
        public static final int nnext=0x7f020027;
        public static final int no_image=0x7f020028;
        public static final int parks=0x7f020029;
        public static final int pb=0x7f02002a;
        public static final int previous30=0x7f02002b;
        public static final int profile=0x7f02002c;
        public static final int queen=0x7f02002d;
        public static final int queen1=0x7f02002e;
        public static final int rulist=0x7f02002f;
        public static final int rulist1=0x7f020030;
        public static final int ryu=0x7f020031;
        public static final int sgiGray96=0x7f02004b;
        public static final int shinm1=0x7f020032;
        public static final int slateBlue1=0x7f020048;
        public static final int slateBlue3=0x7f020049;
        public static final int soj=0x7f020033;
        public static final int xhome=0x7f020034;
        public static final int yoong=0x7f020035;
        public static final int yua=0x7f020036;
    }
    public static final class id {
        public static final int Button01=0x7f070014;
        public static final int Button11=0x7f07000f;
        public static final int Button22=0x7f070013;
        public static final int Button23=0x7f070010;
        public static final int Button32=0x7f070012;
        public static final int Button33=0x7f070011;
        public static final int Button42=0x7f070016;
        public static final int Button43=0x7f070015;
        public static final int Button52=0x7f070018;
        public static final int Button53=0x7f070017;
        public static final int EditText01=0x7f070004;
        public static final int IB1=0x7f07002e;
        public static final int ImageBttn01=0x7f07001e;
        public static final int ImageBttn02=0x7f07001f;
        public static final int ImageButton01=0x7f070005;
        public static final int ImageButton02=0x7f07000b;
        public static final int ImageButton03=0x7f07000c;
        public static final int ImageButton04=0x7f07000d;
        public static final int ImageButton05=0x7f070006;
        public static final int ImageButton06=0x7f07000e;
        public static final int ImageView01=0x7f070003;
        public static final int ImageView02=0x7f070019;
        public static final int ImageView03=0x7f07001a;
        public static final int ImageView04=0x7f07001b;
        public static final int ImageView05=0x7f07001c;
        public static final int ImageView06=0x7f07001d;
        public static final int LinearLayoutweb01=0x7f070031;
        public static final int ListView01=0x7f070007;
        public static final int RelativeLayout01=0x7f070000;
        public static final int ScrollView01=0x7f070009;
        public static final int TableLayout01=0x7f070008;
        public static final int TableRow01=0x7f07000a;
        public static final int TableRow02=0x7f070002;
        public static final int TextView01=0x7f07002d;
        public static final int ad=0x7f070001;
        public static final int asb=0x7f070020;
        public static final int bottomtext=0x7f070030;
        public static final int button1=0x7f070021;
        public static final int button2=0x7f07002c;
        public static final int button22=0x7f07002b;
        public static final int button3=0x7f070022;
        public static final int button4=0x7f070024;
        public static final int button40=0x7f070023;
        public static final int button5=0x7f070027;
        public static final int button50=0x7f070025;
        public static final int button6=0x7f070029;
        public static final int button60=0x7f07002a;
        public static final int button7=0x7f070028;
        public static final int button8=0x7f070026;
        public static final int toptext=0x7f07002f;
        public static final int webview=0x7f070032;
    }
    public static final class layout {
        public static final int fasd=0x7f030000;
        public static final int fasl=0x7f030001;
        public static final int fasr=0x7f030002;
        public static final int fasu=0x7f030003;
        public static final int imgpanel=0x7f030004;
        public static final int main=0x7f030005;
        public static final int row=0x7f030006;
        public static final int row1=0x7f030007;
        public static final int web=0x7f030008;
    }
    public static final class string {
        public static final int alert_dialog_cancel=0x7f060002;
        public static final int alert_dialog_ok=0x7f060001;
        public static final int app_name=0x7f060000;
    }
    public static final class styleable {
        /** Attributes that can be used with a Gallery1.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Gallery1_android_galleryItemBackground mobile.fas.test:android_galleryItemBackground}</code></td><td></td></tr>
           </table>
           @see #Gallery1_android_galleryItemBackground
         */
        public static final int[] Gallery1 = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the <code>android.R.attr.galleryItemBackground</code>
          attribute's value can be found in the {@link #Gallery1} array.
        */
        public static final int Gallery1_android_galleryItemBackground = 0;
    }
}

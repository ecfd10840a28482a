/*
 * Draws a full-screen menu and its disclaimer, about and help screens, with a top and a bottom
 * banner ad, and turns key and touch input into navigation, ad clicks and midlet calls. The
 * constructor loads and scales the images, wraps the long texts into rows and fixes the vertical
 * start points. It then requests ads once and again every 15 seconds on a background thread. Ads
 * arrive either through the adsReceived callback or through a thread that fills both banners, and
 * both paths repaint with mypaint. screenState picks the screen, while selectedIndex, topFocused
 * and bottomFocused track focus; pointerPressed mostly converts touches into keyPressed codes so
 * both input paths share one navigation logic.
 */
package MelnoVio;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import InneractiveSDK.IADView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Registered with GetAds as its observer, so fetched banners come back through adsReceived and
 * failures through adsReceivedError.
 */
public class MainCanvas extends Canvas  implements AdsObserver {
    /**
     * Variables
     */
    ApplicationMidlet midlet;
    /**
     * Holds 0 to menuCount-1 for a menu item, menuCount while the bottom banner has focus, and -1
     * while the top banner has focus.
     */
    private int selectedIndex = 0;
    /**
     * 0 is the menu, 1 the disclaimer, 2 the about screen and 3 the help screen, as chosen by the
     * fire key in keyPressed.
     */
    private int screenState = 0;
    /**
     * paint draws the screens only when this is 1 and otherwise fills the canvas yellow;
     * keyPressed and resetState both set it back to 1.
     */
    private int mode = 1;
    private Image mainImage, focusedButtonImage, buttonImage, backImage;
    private int width, height;
    private String[] menuItems = {"Scanner", "Disclaimer", "Help","About" ,"Exit"};
    private String disclaimerText = "This application is purely for fun. The authenticity of prediction/calculation is not to be challenged legally or in other way. No decision should be taken based on prediction/calculation of the application";
    private String helpText = "Press you thumb on the thumb mark. Our Valentine Scanner will scan  you and will let you know about it.";
    /**
     * Top y of the menu button column and of the two wrapped text blocks, computed once in the
     * constructor to center them vertically.
     */
    private int menuY = 0,disclaimerY,helpY;
    private String[] disclaimerRows,helpRows;
    private Font font;
    private int gap = 5;
    /**
     * While true, paint covers everything with a warning and keyPressed ignores every key.
     */
    private boolean orientationInvalid = false;
    /**
     * While either flag is set, no menu button is drawn focused and the fire key opens that
     * banner's URL instead of a menu action.
     */
    private boolean topFocused,bottomFocused;
    public static Image   topAdd,bottomAdd,messageBox;
    /**
     * Opened when the matching banner is clicked; they stay empty until an ad supplies a URL.
     */
    public static String topAddURL = "",bottomAddURL = "";
    public static boolean isTimeUp = false;
    public static int hitNumber = 0 , hitCount = 0;
    public GetAds getAds = null;
    /**
     * Set to the value of getPercentage(width, 80) in the constructor and used by pointerPressed
     * as the horizontal hit width of the buttons.
     */
    private int buttonWidth = 100;
    public static boolean isTouchEnable = false;
    private int menuCount = 0;
    private boolean firstSizeChange = true;
    /**
     * Static because drawBottom writes it during every paint and pointerPressed reads it, so touch
     * hits match where the bottom banner was last drawn.
     */
    private static int bottomOffset;
    /**
     * Starts at 1; odd values route an adsReceived result to the top banner and even values to the
     * bottom one.
     */
    private int adsCount = 1;
    
    /**
     * Constructor
     */
    public MainCanvas(ApplicationMidlet midlet) {
        this.midlet = midlet;
        // Switched to full screen before reading the size, so width and height describe the whole
        // canvas.
        this.setFullScreenMode(true);
        menuCount = menuItems.length;

        width = this.getWidth();
        height = this.getHeight();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
         getAds = new GetAds(this.midlet,ConfigValue.smidValue,width,height ,ConfigValue.stats,this);          
        try {
           
           // Shared height for buttons and placeholder banners, capped at 40 pixels; a result of
           // 48 becomes 40.
           int adsHeight = CommanFunctions.getPercentage(height,10);
           if(adsHeight > 40){ adsHeight = 40; }

           messageBox = Image.createImage("/msg-box.png");
           // The message box keeps its own height and is made 20 pixels narrower than the screen.
           messageBox = CommanFunctions.scale(messageBox, width-20, messageBox.getHeight());
            
           buttonWidth = CommanFunctions.getPercentage(width,80);
            
            mainImage = Image.createImage("/main.png");
            backImage = Image.createImage("/back.png");
            // The background is rescaled only when the screen differs from the design size in
            // Constants.
            if(width != Constants.CANVAS_WIDTH || height != Constants.CANVAS_HEIGHT){mainImage = CommanFunctions.scale(mainImage,width,height );}
            
            focusedButtonImage = Image.createImage("/Button_1.png");
            focusedButtonImage  = CommanFunctions.scale(focusedButtonImage, buttonWidth,adsHeight);
            buttonImage = Image.createImage("/Button_2.png");
            buttonImage = CommanFunctions.scale(buttonImage,buttonWidth,adsHeight);
            
            // Placeholder banners shown until a real ad replaces the static images.
            topAdd = Image.createImage("/topadd.png");
            topAdd = CommanFunctions.scale(topAdd,width-40,adsHeight);
            bottomAdd = Image.createImage("/bottamad.png");
            bottomAdd = CommanFunctions.scale(bottomAdd,width-40,adsHeight);            
            
        } catch (Exception e) {
        }

        // Text is wrapped to width-40 so it fits inside the message box.
        disclaimerRows  = CommanFunctions.getTextRows(disclaimerText,font,width-40);
        helpRows        = CommanFunctions.getTextRows(helpText,font,width-40);

        // Centers the button stack, whose height is (button height + gap) per item; with height
        // 320, buttons 32 high and gap 5, menuY = (320 - 37*5)/2 = 67.
        menuY        = (height-((focusedButtonImage.getHeight()+gap)*menuItems.length))/2;
        // Block height is estimated as rows times (font height + 3), centered and raised by 10
        // pixels.
        disclaimerY  = (height-(((font.getHeight()+3)*disclaimerRows.length)))/2-10;
        helpY        = (height-(((font.getHeight()+3)*helpRows.length)))/2-10;
            
          // One request right away, then the thread repeats loadAds every 15 seconds until it is
          // interrupted.
          loadAds();
          new Thread(new Runnable() {
             public void run() {
             try {
                while (true){ 
                   Thread.sleep(15000); 
                   loadAds();
                }
             } catch (InterruptedException ex) {
                  ex.printStackTrace();
             }  
             }
          }).start();
            
    }

    /**
     * The first call only stores the size; later calls flag the orientation as invalid unless the
     * new size equals the design size in Constants.
     */
    protected void sizeChanged(int newW, int newH) {

        if (!firstSizeChange) {
            //check if orientation change is supported.
            if(newW == Constants.CANVAS_WIDTH && newH == Constants.CANVAS_HEIGHT){
                orientationInvalid = false;
            }else{
                orientationInvalid = true;
            }

        }

        width  = newW;
        height = newH;

        //later size changes are orientation changes
        firstSizeChange = false;
    }
    
    /**
     * Returns a value from min to max-1; max must exceed min because max-min is the modulo
     * divisor, e.g. min 2 and max 5 give 2, 3 or 4.
     */
    public static int randam(int min,int max){
       Random rand = new Random();
       int number = min + Math.abs(rand.nextInt()) % (max - min);
       return number;
    }
    
    /**
     * Picks one of two ad sources by comparing checkAddValue with pasString, ignoring case.
     */
    private void loadAds(){
        
        if(ApplicationMidlet.checkAddValue.equalsIgnoreCase(ApplicationMidlet.pasString)){
           // GetAds runs the request itself and answers through adsReceived.
           getAds.getAdsBannerInThread(false);     
        }else{
          new Thread(new Runnable(){
         public void run() {
         try {
            // Each vector carries the banner image at index 0 and its click URL at index 1; the
            // first call fills the top banner and the second the bottom one.
            Vector temVector = IADView.getBannerAdData(midlet);
            if (temVector != null) {
                topAdd = (Image)temVector.elementAt(0);
                System.out.println("topAdd  "+topAdd.getHeight());
                topAddURL = (String)temVector.elementAt(1);
            } 
            temVector = IADView.getBannerAdData(midlet);
           if (temVector != null) {
                bottomAdd = (Image)temVector.elementAt(0);
                bottomAddURL = (String)temVector.elementAt(1);
            } 
             // Repaints once after both requests; any exception skips the rest and leaves earlier
             // banners in place.
             mypaint();  
         } catch (Exception ex) {
         }
         }
      }).start();   
        }
    }
        
        
    /**
     * Returns the body for HTTP 200 when returnContents is true, the Location header for 301, 302
     * or 307, and "" in every other case, including 200 with returnContents false and any
     * exception.
     */
    public static String getNewURL(String url, boolean returnContents) {
    System.out.println("call getNewURL  ");
    HttpConnection c = null;
    InputStream is = null;

    try {
      int rc;
      c = (HttpConnection) Connector.open(url);
    
     rc = c.getResponseCode();
     if (rc == HttpConnection.HTTP_OK) {
          System.out.println("getNewURL HTTP_OK "+url);
          if( returnContents){
            is = c.openInputStream();
            // A known length is read in one readFully; -1 means the server sent no length, so the
            // loop below reads byte by byte until end of stream.
            int len = (int) c.getLength();
            if (len != -1) {
              byte[] data = new byte[len];
              new DataInputStream(is).readFully(data);
              // Bytes are decoded with the platform default encoding.
              String str = new String(data);
              System.out.println("File Contents: " + str);
              return str;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while((len = is.read()) != -1){
              baos.write(len);
            }
            String str = new String(baos.toByteArray());
            baos.close();            
            System.out.println("File Contents: " + str);
            return str;
          }
      }
      
       if (rc == 307 || rc == 302 || rc == 301) {
          String  newpath  = c.getHeaderField("location");
           System.out.println("getNewURL New location "+newpath);
         return newpath;        
       }     
   }catch (IOException ioe) {
      ioe.printStackTrace();     
      return "";
   } catch (Exception e) {
    e.printStackTrace();        
    return "";
   }finally {
      try {
        if (is != null) {
          is.close();
        }
        if (c != null) {
          c.close();
        }
      }
     catch (IOException ex) {
          ex.printStackTrace();
     }
    }
    return "";
}    
    /**
     * change state
     */
    final void resetState() {
        mode = 1;
        this.mypaint();
    }

    /**
     * Canvas display
     */
    public void paint(Graphics g) {
       g.setColor(0xFFFFFF);
       g.fillRect( 0, 0, getWidth(), getHeight());
       g.setFont(font);
        
        if (mode == 1) {
              if (screenState == 0) {
                g.drawImage(mainImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(0xFFFFFF);
                int y = menuY;

                for (byte ii = 0; ii < menuItems.length; ii++) {
                    // A button is drawn focused only when it is selected and neither banner has
                    // focus, but the selected label stays white either way.
                    if (ii == selectedIndex && topFocused == false && bottomFocused == false) {
                         g.drawImage(focusedButtonImage, width/2, y, Graphics.HCENTER | Graphics.TOP);
                    } else {
                       g.drawImage(buttonImage, width/2, y, Graphics.HCENTER | Graphics.TOP);
                    }

                    if (ii == selectedIndex) {
                       g.setColor(0xFFFFFF);
                    } else {
                       g.setColor(0x000000);
                    }

                    g.drawString(menuItems[ii],width/2,y+gap,Graphics.HCENTER | Graphics.TOP);
                    // Both button images share one size, so the focused image height sets the row
                    // step for every item.
                    y += focusedButtonImage.getHeight() + gap;
                }
        } else if (screenState == 1) {
            g.drawImage(mainImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xFFFFFF);
            // This white fill covers mainImage, so the message box appears on plain white.
            g.fillRect( 0, 0, getWidth(), getHeight());
            g.drawImage(messageBox, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            
            g.setColor(0x000000);
            g.setClip(0, 0, width, height);
            g.setColor(0x000000);
            int rowY = disclaimerY;
            for (byte ii = 0; ii < disclaimerRows.length; ii++) {
                g.drawString(disclaimerRows[ii], width/2, rowY+gap, Graphics.HCENTER | Graphics.TOP);
                rowY += font.getHeight()+gap;
            }
            g.setClip(0, 0, width, height);
           
        } else if (screenState == 2) {
            g.drawImage(mainImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xFFFFFF);
            g.fillRect( 0, 0, getWidth(), getHeight());
            g.drawImage(messageBox, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);           
            g.setColor(0x000000);
           // Starts two font heights above center, with four lines spaced font height + 5; a
           // 12-pixel font gives rows at height/2-24, -7, +10 and +27.
           int startY = (height/2)-(font.getHeight() << 1);
           g.drawString(ConfigValue.appName,width/2,startY,Graphics.HCENTER | Graphics.TOP);
           g.drawString("Version "+ConfigValue.version,width/2,startY+font.getHeight()+5,Graphics.HCENTER | Graphics.TOP);
           g.drawString("Developed By",width/2,startY+2*(font.getHeight()+5),Graphics.HCENTER | Graphics.TOP);
           g.drawString(ConfigValue.vendor,width/2,startY+3*(font.getHeight()+5),Graphics.HCENTER | Graphics.TOP);
                    
           g.setColor(Constants.appThemeColorCode); 
           // Soft-key bar whose left label matches code -6 (privacy policy) and right label
           // matches -7 (back) in keyPressed.
           g.fillRect(0,height-font.getHeight(),width,font.getHeight());
           g.setColor(Constants.appFontColorCode); 
           g.drawString("Privacy Policy", 0,height,Graphics.LEFT|Graphics.BOTTOM);
           g.drawString("Back", width,height,Graphics.RIGHT|Graphics.BOTTOM);    
           
        }  else if (screenState == 3) {
            g.drawImage(mainImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xFFFFFF);
            g.fillRect( 0, 0, getWidth(), getHeight());
            g.drawImage(messageBox, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0x000000);
            drawHelp(g);
        }
          } else {
            g.setColor(0xFFFF00);
            g.fillRect( 0, 0, getWidth(), getHeight());
          }
       
            // The top banner sits 1 pixel below the top; its focus band spans the banner height
            // plus 5.
            if(topAdd != null ) {
            if(topFocused){
              g.setColor(Constants.selectedAdsColorCode);
              g.fillRect(0, 0, width,  topAdd.getHeight()+5);
            }
             g.drawImage(topAdd, width/2, 1, Graphics.HCENTER | Graphics.TOP);
          } 

             // On the about screen the bottom banner is lifted above the back image on touch
             // devices, or above the soft-key bar otherwise.
             if(screenState!=2)
            {
                drawBottom(g, 0);
                  }
            else{
                if(isTouchEnable) {
                      drawBottom(g, backImage.getHeight());
                 }
                else{
                      drawBottom(g, font.getHeight());
                  }

             }

          
	if (isTouchEnable && screenState != 0) {
	      g.drawImage(backImage, width, height, Graphics.RIGHT|Graphics.BOTTOM);
        }
   
            
          if(orientationInvalid){
            g.setColor(0xFFFFFF);
            g.fillRect(0,0,width,height);
            g.setColor(0x000000);
            g.drawString("screen orientation change", width/2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", width/2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", width/2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", width/2, 115, Graphics.TOP | Graphics.HCENTER);
        }
      
    }
        /**
         * Places the banner's bottom edge bottomGap above the screen bottom; the highlight reaches
         * 2 pixels past each edge, e.g. banner 32, gap 0, height 320 gives a band from 286 to 322
         * around a banner from 288 to 320.
         */
        public void drawBottom(Graphics g, int bottomGap)
        {
            bottomOffset = bottomGap;

                if (bottomAdd != null) {
                 if (bottomFocused) {
                  g.setColor(Constants.selectedAdsColorCode);
                  g.fillRect(0, height - (bottomAdd.getHeight() + bottomGap + 2), width, bottomAdd.getHeight() + 4);
                }

                g.drawImage(bottomAdd, width / 2, height - bottomGap, Graphics.HCENTER | Graphics.BOTTOM);
              }
               }
      /**
       * Rows start at helpY + gap and step by font height + gap.
       */
      private void drawHelp(Graphics g){
         int startY = helpY;
         for(byte ii=0;ii<helpRows.length;ii++){
             g.drawString(helpRows[ii],width/2,startY+gap,Graphics.HCENTER | Graphics.TOP);
             startY+= (font.getHeight()+gap);
         }
    }
    
    /**
     * serviceRepaints blocks until the queued paint finishes, which also applies when ad threads
     * call this.
     */
    public void mypaint() {
            repaint();
            serviceRepaints();
    }

    /**
     * Handle key presses
     */
    public  void keyPressed(int keyCode){
               if(orientationInvalid){
                    return;
               }
          mode = 1;
          // Moving down past the last item focuses the bottom banner when it exists (selectedIndex
          // becomes menuCount), otherwise wraps to 0; pressing down again keeps it at menuCount.
          if(keyCode == -2) {
           if(screenState==0){
               selectedIndex++;
                if(selectedIndex>=menuCount){
                    if(bottomAdd != null){
                        selectedIndex = menuCount;
                        topFocused = false;
                        bottomFocused  = true;
                    }
                    else{
                          selectedIndex = 0;
                    }
                 } else {
                    topFocused    = false;
                    bottomFocused = false;
                }
             }else{
               // Outside the menu, down and up only move focus between the banners.
               if(bottomAdd != null){
                   topFocused = false;
                   bottomFocused = true;
               }
            }
        } else if(keyCode == -1){
          System.out.println("screen "+screenState);
           if(screenState==0){
               selectedIndex--;
               // Moving up past the first item focuses the top banner with selectedIndex -1,
               // otherwise wraps to the last item.
               if(selectedIndex<0){
                    if(topAdd != null){
                       selectedIndex    = -1;
                       topFocused    = true;
                       bottomFocused = false;
                    }else{
                     selectedIndex = (menuCount-1);
                    }
                }else{
                    topFocused    = false;
                    bottomFocused = false;
                } 
            }else{
               if(topAdd != null){
                   bottomFocused = false;
                   topFocused = true;
               }
            }
         } else if(keyCode == -5){
            if(topFocused){
                if(topAdd != null){
                  midlet.iOpenUrl(topAddURL);    
                }   
            }else if(bottomFocused){
                if(bottomAdd != null){
                 midlet.iOpenUrl(bottomAddURL);
                } 
            }else {
                // Index 1 opens the disclaimer (state 1), 2 the help (state 3) and 3 the about
                // screen (state 2); each inner screen starts with the top banner focused.
                if(selectedIndex == 0){
                  midlet.callAnimationPage();
                }else if(selectedIndex == 1){
                    topFocused    = true;
                    screenState   = 1;
                } else if (selectedIndex == 2) {                  
                    topFocused    = true;
                    screenState   = 3;
                } else if (selectedIndex == 3){                 
                    topFocused    = true;
                    screenState   = 2;
                } else if(selectedIndex == 4){
                  midlet.midpStop();
                }
            }
       } else if(keyCode == -6){
             if(screenState==2)
                  ApplicationMidlet.midlet.iOpenUrl(Constants.privacy_Policy);
        } else if(keyCode == -7){
          // Returns to the menu with banner focus cleared and selectedIndex unchanged; on the menu
          // itself it stops the midlet.
          if(screenState!=0){
                  screenState = 0;
                  bottomFocused = false;
                  topFocused    = false;
          }else{
            midlet.midpStop();
          }
        }
         // Repaints after every key, including codes that change nothing.
         this.mypaint();
    }
    
     /**
      * Any touch marks the device as touch-enabled, which makes paint show the back image on inner
      * screens.
      */
     protected void pointerPressed(int x, int y) {
         isTouchEnable = true;
        if(topAdd != null){
         if(y < topAdd.getHeight()){
           midlet.iOpenUrl(topAddURL);  
         }
       }
       
        if(bottomAdd != null){
         // Vertical band matching drawBottom, from height-(banner height + bottomOffset) to
         // height-bottomOffset; the right strip as wide as the back image is excluded.
         if(y > (height - (bottomAdd.getHeight()+bottomOffset))){
             if(y < (height - bottomOffset)){
                 if(x < width - backImage.getWidth())  {
                   midlet.iOpenUrl(bottomAddURL); 
                 } 
             } 
         }
       }
          byte hitIndex = -1;
          int startY = menuY;
        for (byte ii = 0; ii < this.menuItems.length; ii++) {
            // Uses the same row layout as paint, with strict bounds so button edges do not count.
            if (x > width/2-buttonWidth/2 && x < width/2+buttonWidth/2 && y > startY && y < startY + focusedButtonImage.getHeight()) {
                hitIndex = ii;
                break;
            }
            startY += focusedButtonImage.getHeight() + gap;
        }  
         
        // Hits are tested on every screen but acted on only on the menu: a first tap selects an
        // item, a second tap on the same item fires it through keyPressed(-5).
        if(hitIndex != -1 && screenState==0){
           topFocused    = false;
           bottomFocused = false;
            if(selectedIndex==hitIndex){
              keyPressed(-5);  
            }
          selectedIndex = hitIndex;  
        }
      System.out.println("pointerPressed "+hitIndex);
      
      // The bottom-right back image area acts like the right soft key.
      if(screenState != 0 && x > width - backImage.getWidth() && y > height - backImage.getHeight() ) {
        System.out.println(" Touch On Back Button ");
        keyPressed(-7);  
      }
      
     // Bottom-left area as wide as the "Privacy Policy" label and as high as the back image; it
     // acts only on the about screen.
     if(x < font.stringWidth("Privacy Policy") && y > height - backImage.getHeight() ){
     System.out.println(" Touch On Back Button ");
         if(screenState ==2){
          keyPressed(-6);  
         }
         
      }
     this.mypaint();
}

/**
 * Releases and drags also mark touch input, so the back image shows even if no press was handled.
 */
protected void pointerReleased(int x, int y) {
     isTouchEnable = true;
}

protected void pointerDragged(int x, int y) {
     isTouchEnable = true;
     
}    

      /**
       * Needs at least two elements, an Image at 0 and a URL string at 1; the first result fills
       * the top banner, the second the bottom, and so on.
       */
      public void adsReceived(Vector vector) {
        try{
           System.out.println("adsReceived "+vector);
            if(vector != null && vector.size() >= 2){
                if(adsCount%2!=0){
                    if(vector.elementAt(0) instanceof Image){
                        topAdd = ((Image)vector.elementAt(0));
                        topAddURL = (String)vector.elementAt(1);
                        }
                     }else{
                    if(vector.elementAt(0) instanceof Image){
                        bottomAdd = ((Image)vector.elementAt(0));
                        bottomAddURL = (String)vector.elementAt(1);
                    }
                }
             }
            mypaint();
            // The counter advances on every callback, even a null or short vector, so a skipped
            // result still shifts which banner the next one fills.
            adsCount++;
        }catch(Exception e){      
        }
    }

    /**
     * Errors change nothing, and the banners keep their previous images.
     */
    public void adsReceivedError(int error) {
       
    }
}

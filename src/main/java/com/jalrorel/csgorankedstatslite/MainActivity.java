/*
 * Tracks ranked match results on one screen: a rank from 1 to 18, plus win, tie and loss counts
 * for the current rank and for all matches, kept in SharedPreferences. onCreate loads the seven
 * saved values, shows them and attaches a click listener to every button. Each counter listener
 * changes the in-memory fields, refreshes the win percentage through calculatePercentage, updates
 * the labels and rewrites all seven keys with a synchronous commit. Promoting or demoting moves
 * the rank, swaps its picture through setRankImage and zeroes only the current-rank counts through
 * resetScore. The helpers use runOnUiThread, which runs its task at once when called from a click
 * listener, so their effects are complete before the caller's next statement.
 */
package com.jalrorel.csgorankedstatslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Single screen whose state lives entirely in fields: views are looked up once in onCreate, and
 * every listener reads and writes the counters below directly.
 */
public class MainActivity extends Activity {

	/**
	 * Opened once in onCreate and read only there; every later change goes through the editor
	 * below.
	 */
	private SharedPreferences pref;
	/**
	 * One editor is reused for every save. Each save puts all seven keys before committing, so the
	 * stored set always matches the in-memory fields as a whole, never just the one counter that
	 * changed.
	 */
	private SharedPreferences.Editor editor;
	private TextView percentage;
	private ImageView currentRank_image;
	private ImageButton promoted_button,demoted_button;
	/**
	 * Kept within 1 to 18 by the promote and demote listeners, the same range setRankImage has
	 * pictures for. The initial 1 is replaced by the stored value in onCreate.
	 */
	private int currentRank = 1;
	private ImageButton help_button,star_button;
	private ImageButton winsMinus1,winsPlus1,winsPlus5,winsMinus5;
	private ImageButton tiesMinus1,tiesPlus1,tiesPlus5,tiesMinus5;
	private ImageButton losesMinus1,losesPlus1,losesPlus5,losesMinus5;
	private ImageButton overall_winsMinus1,overall_winsPlus1,overall_winsPlus5,overall_winsMinus5;
	private ImageButton overall_tiesMinus1,overall_tiesPlus1,overall_tiesPlus5,overall_tiesMinus5;
	private ImageButton overall_losesMinus1,overall_losesPlus1,overall_losesPlus5,overall_losesMinus5;
	private TextView wins,ties,loses;
	private TextView overall_wins,overall_ties,overall_loses;
	/**
	 * Counts for the current rank only: cleared by resetScore on every promotion or demotion and
	 * clamped at zero by the minus buttons.
	 */
	private int wins_=0,loses_=0,ties_=0;
	/**
	 * Totals across all ranks; the percentage is computed from these alone. Current-rank buttons
	 * also move these, while overall buttons move only these.
	 */
	private int overall_wins_=0,overall_loses_=0,overall_ties_=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name "Save" and the seven key names must stay the same
		// everywhere, or saved counts will appear to reset.
		pref = getApplicationContext().getSharedPreferences("Save",MODE_PRIVATE);
		editor = pref.edit();
		// Keeps the display awake while this activity is in front, so the counters stay visible
		// between matches without the screen sleeping.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before any findViewById, which would otherwise find no views.
		setContentView(R.layout.activity_main);
		AdView adView = findViewById(R.id.adView);
		percentage = findViewById(R.id.percentage);
		currentRank_image = findViewById(R.id.currentRank_image);
		wins = findViewById(R.id.wins);
		loses = findViewById(R.id.loses);
		ties = findViewById(R.id.ties);
		overall_wins = findViewById(R.id.overall_wins);
		overall_loses = findViewById(R.id.overall_loses);
		overall_ties = findViewById(R.id.overall_ties);
		// A missing key falls back to rank 1 and zero counts, which is what a first launch shows.
		currentRank = pref.getInt("rank", 1);
		setRankImage(currentRank);
		wins_ = pref.getInt("wins", 0);
		ties_ = pref.getInt("ties", 0);
		loses_ = pref.getInt("loses", 0);
		overall_wins_ = pref.getInt("overall_wins", 0);
		overall_ties_ = pref.getInt("overall_ties", 0);
		overall_loses_ = pref.getInt("overall_loses", 0);
		// Labels are filled only after all six counts are loaded, and the percentage is computed
		// last so it reflects the stored totals.
		wins.setText(String.valueOf(wins_));
		ties.setText(String.valueOf(ties_));
		loses.setText(String.valueOf(loses_));
		overall_wins.setText(String.valueOf(overall_wins_));
		overall_loses.setText(String.valueOf(overall_loses_));
		overall_ties.setText(String.valueOf(overall_ties_));
		calculatePercentage();
		help_button = findViewById(R.id.help_button);
		star_button = findViewById(R.id.star_button);
		promoted_button = findViewById(R.id.promoted_button);
		demoted_button = findViewById(R.id.demoted_button);
		// Promotion: moves up one rank, clears the current-rank counts and saves, leaving the
		// overall totals as they are.
		promoted_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentRank++;
				// Clamps at the top rank, so pressing promote at rank 18 keeps 18 but still clears
				// the current counts.
				if(currentRank>18){currentRank=18;}
				setRankImage(currentRank);
				// Runs synchronously because the click arrives on the UI thread, so wins_, ties_
				// and loses_ are already zero when they are stored just below.
				resetScore();
				editor.putInt("rank", currentRank);
				editor.putInt("wins", wins_);
				editor.putInt("ties", ties_);
				editor.putInt("loses", loses_);
				editor.putInt("overall_wins", overall_wins_);
				editor.putInt("overall_ties", overall_ties_);
				editor.putInt("overall_loses", overall_loses_);
				// commit writes to disk before returning, so the new rank survives even if the
				// process is killed right after the tap.
				editor.commit();
			}
		});
		// Demotion mirrors promotion: moves down one rank, clears the current-rank counts and
		// saves.
		demoted_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentRank--;
				// Clamps at the bottom rank, so demote at rank 1 still resets the current counts
				// but keeps rank 1.
				if(currentRank<1){currentRank=1;}
				setRankImage(currentRank);
				resetScore();
				editor.putInt("rank", currentRank);
				editor.putInt("wins", wins_);
				editor.putInt("ties", ties_);
				editor.putInt("loses", loses_);
				editor.putInt("overall_wins", overall_wins_);
				editor.putInt("overall_ties", overall_ties_);
				editor.putInt("overall_loses", overall_loses_);
				editor.commit();
			}
		});
		winsPlus1 = findViewById(R.id.winsPlus1);
		winsPlus5 = findViewById(R.id.winsPlus5);
		winsMinus1 = findViewById(R.id.winsMinus1);
		winsMinus5 = findViewById(R.id.winsMinus5);
		tiesPlus1 = findViewById(R.id.tiesPlus1);
		tiesPlus5 = findViewById(R.id.tiesPlus5);
		tiesMinus1 = findViewById(R.id.tiesMinus1);
		tiesMinus5 = findViewById(R.id.tiesMinus5);
		losesPlus1 = findViewById(R.id.losesPlus1);
		losesPlus5 = findViewById(R.id.losesPlus5);
		losesMinus1 = findViewById(R.id.losesMinus1);
		losesMinus5 = findViewById(R.id.losesMinus5);
		overall_winsPlus1 = findViewById(R.id.overall_winsPlus1);
		overall_winsPlus5 = findViewById(R.id.overall_winsPlus5);
		overall_winsMinus1 = findViewById(R.id.overall_winsMinus1);
		overall_winsMinus5 = findViewById(R.id.overall_winsMinus5);
		overall_tiesPlus1 = findViewById(R.id.overall_tiesPlus1);
		overall_tiesPlus5 = findViewById(R.id.overall_tiesPlus5);
		overall_tiesMinus1 = findViewById(R.id.overall_tiesMinus1);
		overall_tiesMinus5 = findViewById(R.id.overall_tiesMinus5);
		overall_losesPlus1 = findViewById(R.id.overall_losesPlus1);
		overall_losesPlus5 = findViewById(R.id.overall_losesPlus5);
		overall_losesMinus1 = findViewById(R.id.overall_losesMinus1);
		overall_losesMinus5 = findViewById(R.id.overall_losesMinus5);
		// One builder is created here and reconfigured on each help tap; each tap calls create()
		// again for a fresh dialog.
		final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		help_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        dlgAlert.setMessage("This application helps you keep track of your ranked matches." +
		        					" It works like an agenda of your ranked matches history to allow you" +
		        					" to evaluate your progress and help people understand how the ranking" +
		        					" system works in general, by observing their statistics.\n"+
		        					"When you click PROMOTED or DEMOTED, you change your rank to the next" +
		        					" or previous skill level, and your current ranked matches are restored"+
		        					" to zero, without affecting the overall history.\n"+
		        					"If you are running this application for the first time, and you want to"+
		        					" add the matches that you played before using it, the easiest way is" +
		        					" this: \n" +
		        					"1.Select your current rank.\n" +
		        					"2.Add the history of you current rank.\n" +
		        					"3.Add the history of all your games that remain (except the one you played in your current rank).");
		        dlgAlert.setTitle("Help");
		        // The empty handler is enough: pressing a dialog button dismisses the dialog by
		        // default.
		        dlgAlert.setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {}
		                });
	            // Lets back or a tap outside close the help dialog as well as the Ok button.
	            dlgAlert.setCancelable(true);
	            dlgAlert.create().show();
			}
		});
		
		// Opens the app's store page with a view intent, handled by whichever app the system picks
		// for that address.
		star_button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {  
		        Uri uriUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.jalrorel.csgorankedstatslite");  
		        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);  
		        startActivity(launchBrowser);
		    }
		});
		
		// Every current-rank button moves the matching overall count by the same step, so a match
		// entered here is counted in both tables at once.
		winsPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wins_+=1;
				overall_wins_+=1;
				// Recomputed before the labels change; the percentage depends only on the overall
				// totals, which were just raised.
				calculatePercentage();
				// Already on the UI thread, so this body runs immediately rather than being
				// queued.
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	wins.setText(String.valueOf(wins_));
				    	overall_wins.setText(String.valueOf(overall_wins_));
						// All seven keys are rewritten, not only wins, because the shared editor
						// carries whatever was last put for each key into this commit.
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Same as the +1 button with a step of five, for entering several earlier matches at once.
		winsPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wins_+=5;
				overall_wins_+=5;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	wins.setText(String.valueOf(wins_));
				    	overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// The two counts are clamped separately, so they can drop by different amounts: with 2
		// current wins and 10 overall, minus five leaves 0 current and 5 overall.
		winsMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wins_-=5;
				overall_wins_-=5;
				// Stops a count going negative; a negative total could also make the percentage go
				// negative or pass 100.
				if(wins_<0){wins_=0;}
				if(overall_wins_<0){overall_wins_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	wins.setText(String.valueOf(wins_));
				    	overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Same as minus five with a step of one: with 0 current wins and 4 overall, this leaves 0
		// current and 3 overall.
		winsMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wins_-=1;
				overall_wins_-=1;
				if(wins_<0){wins_=0;}
				if(overall_wins_<0){overall_wins_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	wins.setText(String.valueOf(wins_));
				    	overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Tie buttons follow the win pattern on ties_ and overall_ties_; ties lower the percentage
		// by adding to the total without adding wins.
		tiesPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ties_+=1;
				overall_ties_+=1;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	ties.setText(String.valueOf(ties_));
						overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		tiesPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ties_+=5;
				overall_ties_+=5;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	ties.setText(String.valueOf(ties_));
				    	overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Clamps each tie count at zero on its own, as with wins: 3 current and 8 overall ties
		// become 0 and 3.
		tiesMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ties_-=5;
				overall_ties_-=5;
				if(ties_<0){ties_=0;}
				if(overall_ties_<0){overall_ties_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	ties.setText(String.valueOf(ties_));
				    	overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		tiesMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ties_-=1;
				overall_ties_-=1;
				if(ties_<0){ties_=0;}
				if(overall_ties_<0){overall_ties_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	ties.setText(String.valueOf(ties_));
				    	overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Loss buttons follow the same pattern on loses_ and overall_loses_.
		losesPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loses_+=1;
				overall_loses_+=1;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						loses.setText(String.valueOf(loses_));
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		losesPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loses_+=5;
				overall_loses_+=5;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						loses.setText(String.valueOf(loses_));
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Clamps each loss count at zero separately, so a current count below five drops to zero
		// while the overall count falls by the full five.
		losesMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loses_-=5;
				overall_loses_-=5;
				if(loses_<0){loses_=0;}
				if(overall_loses_<0){overall_loses_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						loses.setText(String.valueOf(loses_));
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		losesMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loses_-=1;
				overall_loses_-=1;
				if(loses_<0){loses_=0;}
				if(overall_loses_<0){overall_loses_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						loses.setText(String.valueOf(loses_));
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Overall-only buttons change just the totals, which lets earlier matches be added without
		// touching the current rank's counts.
		overall_losesPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_loses_+=1;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		overall_losesPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_loses_+=5;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Only the overall loss total moves here; with 3 overall losses, minus five clamps it to
		// 0.
		overall_losesMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_loses_-=5;
				if(overall_loses_<0){overall_loses_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		overall_losesMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_loses_-=1;
				if(overall_loses_<0){overall_loses_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_loses.setText(String.valueOf(overall_loses_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Overall tie buttons change only overall_ties_, which affects the percentage through the
		// total but not through the win count.
		overall_tiesPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_ties_+=1;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		overall_tiesPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_ties_+=5;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Clamped at zero like the other minus buttons, so 2 overall ties minus five gives 0.
		overall_tiesMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_ties_-=5;
				if(overall_ties_<0){overall_ties_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		overall_tiesMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_ties_-=1;
				if(overall_ties_<0){overall_ties_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_ties.setText(String.valueOf(overall_ties_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Overall win buttons raise both the numerator and the total of the percentage: 1 win of 4
		// games (25.0) becomes 2 of 5 (40.0).
		overall_winsPlus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_wins_+=1;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		overall_winsPlus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_wins_+=5;
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Lowering overall wins can leave them below the current-rank wins; nothing here keeps the
		// two tables consistent.
		overall_winsMinus5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_wins_-=5;
				if(overall_wins_<0){overall_wins_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		overall_winsMinus1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overall_wins_-=1;
				if(overall_wins_<0){overall_wins_=0;}
				calculatePercentage();
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
						overall_wins.setText(String.valueOf(overall_wins_));
						editor.putInt("rank", currentRank);
						editor.putInt("wins", wins_);
						editor.putInt("ties", ties_);
						editor.putInt("loses", loses_);
						editor.putInt("overall_wins", overall_wins_);
						editor.putInt("overall_ties", overall_ties_);
						editor.putInt("overall_loses", overall_loses_);
						editor.commit();
				    }
				});
			}
		});
		
		// Ads are requested only above API level 8; on older devices the ad view stays in the
		// layout but never loads.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			// The emulator is registered as a test device, so runs there get test ads instead of
			// live ones.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	        adView.loadAd(adRequest);
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the options menu from the menu resource; returning true makes it show.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; any other item goes to the default
		// handling.
		if (id == R.id.action_settings) {return true;}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Saves all seven values and closes the screen. It calls finish() directly instead of the
	 * superclass method, so this is the whole back behaviour.
	 */
	@Override
	public void onBackPressed(){
		editor.putInt("rank", currentRank);
		editor.putInt("wins", wins_);
		editor.putInt("ties", ties_);
		editor.putInt("loses", loses_);
		editor.putInt("overall_wins", overall_wins_);
		editor.putInt("overall_ties", overall_ties_);
		editor.putInt("overall_loses", overall_loses_);
		editor.commit();
		finish();
	}
	
	/**
	 * Sets the rank picture for r from 1 to 18; any other value matches no branch and leaves the
	 * current picture in place.
	 */
	private void setRankImage(final int r){
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				// Each rank maps to the drawable with the same number, so rank 5 shows rank5.
				if(r==1){currentRank_image.setImageResource(R.drawable.rank1);}
				else if(r==2){currentRank_image.setImageResource(R.drawable.rank2);}
				else if(r==3){currentRank_image.setImageResource(R.drawable.rank3);}
				else if(r==4){currentRank_image.setImageResource(R.drawable.rank4);}
				else if(r==5){currentRank_image.setImageResource(R.drawable.rank5);}
				else if(r==6){currentRank_image.setImageResource(R.drawable.rank6);}
				else if(r==7){currentRank_image.setImageResource(R.drawable.rank7);}
				else if(r==8){currentRank_image.setImageResource(R.drawable.rank8);}
				else if(r==9){currentRank_image.setImageResource(R.drawable.rank9);}
				else if(r==10){currentRank_image.setImageResource(R.drawable.rank10);}
				else if(r==11){currentRank_image.setImageResource(R.drawable.rank11);}
				else if(r==12){currentRank_image.setImageResource(R.drawable.rank12);}
				else if(r==13){currentRank_image.setImageResource(R.drawable.rank13);}
				else if(r==14){currentRank_image.setImageResource(R.drawable.rank14);}
				else if(r==15){currentRank_image.setImageResource(R.drawable.rank15);}
				else if(r==16){currentRank_image.setImageResource(R.drawable.rank16);}
				else if(r==17){currentRank_image.setImageResource(R.drawable.rank17);}
				else if(r==18){currentRank_image.setImageResource(R.drawable.rank18);}
	    	}
		});
	}
	
	/**
	 * Zeroes only the current-rank counts and their labels; the overall totals and the stored
	 * values stay until the caller commits.
	 */
	private void resetScore(){
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	// The fields are cleared inside the task, so callers rely on it running at once on
		    	// the UI thread before they save.
		    	wins_ = 0;
				ties_ = 0;
				loses_ = 0;
				wins.setText(String.valueOf(wins_));
				ties.setText(String.valueOf(ties_));
				loses.setText(String.valueOf(loses_));
		    }
		});
	}
	
	/**
	 * Shows overall wins as a percentage of all overall matches, or a placeholder when there are
	 * none.
	 */
	private void calculatePercentage(){
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
				// Cast to float so the division keeps its fraction: 3 wins, 1 tie and 2 losses
				// give 3/6 × 100 = 50.0, and 1 of 3 shows as 33.333336. With all totals zero this
				// is 0/0, a NaN that the check below keeps off screen.
				float result = ((float)overall_wins_/(overall_ties_+overall_loses_+overall_wins_))*100;
				// Only this case, with no overall matches at all, shows the text; one tie alone
				// gives 0.0 instead.
				if(overall_wins_==0 && overall_ties_==0 && overall_loses_==0){
					percentage.setText("No games yet");
				}
				else{
					// The float is printed unrounded, so values often show many decimal places.
					percentage.setText(String.valueOf(result));
				}
		    }
		});
	}
}
